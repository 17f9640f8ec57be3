/*
 * Defines a flat table of named integer identifiers, one public static int per name, with no
 * methods or logic. Callers read a field by name to get its number; nothing here computes, checks
 * or looks up values. In declaration order the values strictly increase and no two fields share
 * one, but they are not contiguous, so a field's value cannot be worked out from its position. The
 * fields are not final, so they are not compile-time constants: other classes read them at run
 * time, and an assignment to any field changes the value every later reader sees.
 */
package app.layout;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but every member is static and an instance would carry no state of its own.
 */
public final class LayoutIds {
    /**
     * Each field holds its initializer value once the class is initialized on first use. Within a
     * run the numbers step by one: this field is 2131558400 and the next is 2131558401.
     */
    public static int abc_action_bar_title_item = 2131558400;
    public static int abc_action_bar_up_container = 2131558401;
    public static int abc_action_menu_item_layout = 2131558402;
    public static int abc_action_menu_layout = 2131558403;
    public static int abc_action_mode_bar = 2131558404;
    public static int abc_action_mode_close_item_material = 2131558405;
    public static int abc_activity_chooser_view = 2131558406;
    public static int abc_activity_chooser_view_list_item = 2131558407;
    public static int abc_alert_dialog_button_bar_material = 2131558408;
    public static int abc_alert_dialog_material = 2131558409;
    public static int abc_alert_dialog_title_material = 2131558410;
    public static int abc_cascading_menu_item_layout = 2131558411;
    public static int abc_dialog_title_material = 2131558412;
    public static int abc_expanded_menu_layout = 2131558413;
    public static int abc_list_menu_item_checkbox = 2131558414;
    public static int abc_list_menu_item_icon = 2131558415;
    public static int abc_list_menu_item_layout = 2131558416;
    public static int abc_list_menu_item_radio = 2131558417;
    public static int abc_popup_menu_header_item_layout = 2131558418;
    public static int abc_popup_menu_item_layout = 2131558419;
    public static int abc_screen_content_include = 2131558420;
    public static int abc_screen_simple = 2131558421;
    public static int abc_screen_simple_overlay_action_mode = 2131558422;
    public static int abc_screen_toolbar = 2131558423;
    public static int abc_search_dropdown_item_icons_2line = 2131558424;
    public static int abc_search_view = 2131558425;
    public static int abc_select_dialog_material = 2131558426;
    /**
     * This is the 28th field, and its value 2131558427 still equals the first value plus 27, so up
     * to here the position does give the value.
     */
    public static int abc_tooltip = 2131558427;
    /**
     * This is where position stops giving the value. As the 29th field, the first value plus 28
     * would give 2131558428, but the field holds 2131558435, a skip of 8 after abc_tooltip. Any
     * code that maps a name to a number by index would go wrong from here on.
     */
    public static int drabedex_battery_settings_list = 2131558435;
    public static int drabedex_battery_settings_list_item = 2131558436;
    public static int drabedex_battery_warning_dialog = 2131558437;
    public static int drabedex_custom_dialog_material = 2131558438;
    public static int drabedex_custom_dialog_material_v3 = 2131558439;
    /**
     * Fields are ordered by value, not by name. This unprefixed entry sits between the drabedex_
     * and cx_ groups because its value 2131558440 falls between 2131558439 and 2131558441.
     */
    public static int custom_dialog = 2131558440;
    public static int cx_ads_consent_activity = 2131558441;
    public static int cx_ads_consent_fragment = 2131558442;
    /**
     * From 2131558442 the values jump to 2131558447, so cx_ names do not form one unbroken numeric
     * run.
     */
    public static int cx_material_loading_button = 2131558447;
    public static int cx_picker_keyboard = 2131558448;
    public static int cx_picker_keyboard_small = 2131558449;
    public static int cx_value_label_view = 2131558456;
    public static int cx_view_changelog = 2131558457;
    public static int cx_view_doubleinlinetextview = 2131558458;
    public static int cx_view_starrate = 2131558462;
    public static int cx_view_text_timetextview = 2131558463;
    public static int cx_view_tripleinlinetextview = 2131558464;
    public static int design_bottom_navigation_item = 2131558475;
    public static int design_bottom_sheet_dialog = 2131558476;
    public static int design_layout_snackbar = 2131558477;
    public static int design_layout_snackbar_include = 2131558478;
    public static int design_layout_tab_icon = 2131558479;
    public static int design_layout_tab_text = 2131558480;
    public static int design_menu_item_action_area = 2131558481;
    public static int design_navigation_item = 2131558482;
    public static int design_navigation_item_header = 2131558483;
    public static int design_navigation_item_separator = 2131558484;
    public static int design_navigation_item_subheader = 2131558485;
    public static int design_navigation_menu = 2131558486;
    public static int design_navigation_menu_item = 2131558487;
    public static int design_text_input_end_icon = 2131558488;
    public static int design_text_input_start_icon = 2131558489;
    public static int expandable_list_childitem = 2131558491;
    public static int expandable_list_groupitem = 2131558492;
    public static int fragment_more_drabedex = 2131558493;
    public static int image_compare_view = 2131558494;
    public static int image_loader_view = 2131558495;
    public static int ime_base_split_test_activity = 2131558496;
    public static int ime_secondary_split_test_activity = 2131558497;
    /**
     * This is the widest skip in the table. The previous field is 2131558497 and this one is
     * 2131558578, a difference of 81.
     */
    public static int m3_alert_dialog = 2131558578;
    public static int m3_alert_dialog_actions = 2131558579;
    public static int m3_alert_dialog_title = 2131558580;
    public static int m3_auto_complete_simple_item = 2131558581;
    public static int m3_button_group_overflow_button = 2131558582;
    public static int m3_navigation_menu_divider = 2131558583;
    public static int m3_navigation_menu_subheader = 2131558584;
    public static int m3_overflow_linear_layout_overflow_button = 2131558585;
    public static int m3_side_sheet_dialog = 2131558586;
    public static int m3expressive_alert_dialog = 2131558587;
    public static int m3expressive_alert_dialog_title = 2131558588;
    public static int material_chip_input_combo = 2131558589;
    public static int material_clock_display = 2131558590;
    public static int material_clock_display_divider = 2131558591;
    public static int material_clock_period_toggle = 2131558592;
    public static int material_clock_period_toggle_land = 2131558593;
    public static int material_clockface_textview = 2131558594;
    public static int material_clockface_view = 2131558595;
    public static int material_radial_view_group = 2131558596;
    public static int material_textinput_timepicker = 2131558597;
    public static int material_time_chip = 2131558598;
    public static int material_time_input = 2131558599;
    public static int material_timepicker = 2131558600;
    public static int material_timepicker_dialog = 2131558601;
    public static int material_timepicker_textinput_display = 2131558602;
    /**
     * These two selrelin_ entries take 2131558603 and 2131558604, between
     * material_textinput_timepicker-style entries ending at 2131558602 and mtrl_alert_dialog at
     * 2131558605. As a result, a name prefix does not mark a separate numeric block.
     */
    public static int selrelin_app = 2131558603;
    public static int selrelin_apps_group = 2131558604;
    public static int mtrl_alert_dialog = 2131558605;
    public static int mtrl_alert_dialog_actions = 2131558606;
    public static int mtrl_alert_dialog_title = 2131558607;
    public static int mtrl_alert_select_dialog_item = 2131558608;
    public static int mtrl_alert_select_dialog_multichoice = 2131558609;
    public static int mtrl_alert_select_dialog_singlechoice = 2131558610;
    public static int mtrl_auto_complete_simple_item = 2131558611;
    public static int mtrl_calendar_day = 2131558612;
    public static int mtrl_calendar_day_of_week = 2131558613;
    public static int mtrl_calendar_days_of_week = 2131558614;
    public static int mtrl_calendar_horizontal = 2131558615;
    public static int mtrl_calendar_month = 2131558616;
    public static int mtrl_calendar_month_labeled = 2131558617;
    public static int mtrl_calendar_month_navigation = 2131558618;
    public static int mtrl_calendar_months = 2131558619;
    public static int mtrl_calendar_vertical = 2131558620;
    public static int mtrl_calendar_year = 2131558621;
    public static int mtrl_layout_snackbar = 2131558622;
    public static int mtrl_layout_snackbar_include = 2131558623;
    public static int mtrl_navigation_rail_item = 2131558624;
    public static int mtrl_picker_actions = 2131558625;
    public static int mtrl_picker_dialog = 2131558626;
    public static int mtrl_picker_fullscreen = 2131558627;
    public static int mtrl_picker_header_dialog = 2131558628;
    public static int mtrl_picker_header_fullscreen = 2131558629;
    public static int mtrl_picker_header_selection_text = 2131558630;
    public static int mtrl_picker_header_title_text = 2131558631;
    public static int mtrl_picker_header_toggle = 2131558632;
    public static int mtrl_picker_text_input_date = 2131558633;
    public static int mtrl_picker_text_input_date_range = 2131558634;
    public static int mtrl_search_bar = 2131558635;
    public static int mtrl_search_view = 2131558636;
    /**
     * The value goes from 2131558636 to 2131558638, so 2131558637 belongs to no field here. A
     * reverse lookup for that number would find nothing.
     */
    public static int notification_action = 2131558638;
    public static int notification_action_tombstone = 2131558639;
    public static int notification_template_custom_big = 2131558640;
    public static int notification_template_icon_group = 2131558641;
    public static int notification_template_part_chronometer = 2131558642;
    public static int notification_template_part_time = 2131558643;
    /**
     * The value jumps by 30 from 2131558643, the second-widest skip after the one before
     * m3_alert_dialog.
     */
    public static int progressable_container = 2131558673;
    public static int progressable_container_wrap = 2131558674;
    public static int promo_view_follow = 2131558675;
    public static int row_promo_apps = 2131558676;
    public static int select_dialog_item_material = 2131558677;
    public static int select_dialog_multichoice_material = 2131558678;
    public static int select_dialog_singlechoice_material = 2131558679;
    public static int st_file_picker = 2131558682;
    public static int st_file_picker_item = 2131558683;
    public static int support_simple_spinner_dropdown_item = 2131558684;
    /**
     * This is the last and highest value, 2131558685. It is well below Integer.MAX_VALUE
     * (2147483647), so every value in the table is a positive int with no overflow. Because no
     * value repeats, a reverse search from a number to a name matches at most one field.
     */
    public static int triple_toggle_button = 2131558685;
}
