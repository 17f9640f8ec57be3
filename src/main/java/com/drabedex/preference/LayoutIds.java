/*
 * Holds integer IDs for layout resources, one public static field per layout, for code that
 * inflates views; TogglePreference, for example, inflates preference_control_toggle. The fields
 * are not final, so they are not compile-time constants: their values are read at run time, and
 * they cannot be used as case labels in a switch.
 */
package com.drabedex.preference;

/**
 * Layout resource IDs.
 */
@SuppressWarnings("unused")
public final class LayoutIds {
  /**
   * Values rise down the list but not always by one. For example, abc_tooltip is 0x7f0d001b and
   * drabedex_battery_settings_list is 0x7f0d0023. So an entry's value cannot be worked out from
   * its neighbour's; refer to each one by name.
   */
  public static int abc_action_bar_title_item = 0x7f0d0000;
  public static int abc_action_bar_up_container = 0x7f0d0001;
  public static int abc_action_menu_item_layout = 0x7f0d0002;
  public static int abc_action_menu_layout = 0x7f0d0003;
  public static int abc_action_mode_bar = 0x7f0d0004;
  public static int abc_action_mode_close_item_material = 0x7f0d0005;
  public static int abc_activity_chooser_view = 0x7f0d0006;
  public static int abc_activity_chooser_view_list_item = 0x7f0d0007;
  public static int abc_alert_dialog_button_bar_material = 0x7f0d0008;
  public static int abc_alert_dialog_material = 0x7f0d0009;
  public static int abc_alert_dialog_title_material = 0x7f0d000a;
  public static int abc_cascading_menu_item_layout = 0x7f0d000b;
  public static int abc_dialog_title_material = 0x7f0d000c;
  public static int abc_expanded_menu_layout = 0x7f0d000d;
  public static int abc_list_menu_item_checkbox = 0x7f0d000e;
  public static int abc_list_menu_item_icon = 0x7f0d000f;
  public static int abc_list_menu_item_layout = 0x7f0d0010;
  public static int abc_list_menu_item_radio = 0x7f0d0011;
  public static int abc_popup_menu_header_item_layout = 0x7f0d0012;
  public static int abc_popup_menu_item_layout = 0x7f0d0013;
  public static int abc_screen_content_include = 0x7f0d0014;
  public static int abc_screen_simple = 0x7f0d0015;
  public static int abc_screen_simple_overlay_action_mode = 0x7f0d0016;
  public static int abc_screen_toolbar = 0x7f0d0017;
  public static int abc_search_dropdown_item_icons_2line = 0x7f0d0018;
  public static int abc_search_view = 0x7f0d0019;
  public static int abc_select_dialog_material = 0x7f0d001a;
  public static int abc_tooltip = 0x7f0d001b;
  public static int drabedex_battery_settings_list = 0x7f0d0023;
  public static int drabedex_battery_settings_list_item = 0x7f0d0024;
  public static int drabedex_battery_warning_dialog = 0x7f0d0025;
  public static int drabedex_custom_dialog_material = 0x7f0d0026;
  public static int drabedex_custom_dialog_material_v3 = 0x7f0d0027;
  public static int custom_dialog = 0x7f0d0028;
  public static int cx_ads_consent_activity = 0x7f0d0029;
  public static int cx_ads_consent_fragment = 0x7f0d002a;
  public static int cx_control_progresstextview = 0x7f0d002e;
  public static int cx_material_loading_button = 0x7f0d002f;
  public static int cx_picker_keyboard = 0x7f0d0030;
  public static int cx_picker_keyboard_small = 0x7f0d0031;
  public static int cx_pref_row_multiple_v3 = 0x7f0d0032;
  public static int cx_preference = 0x7f0d0033;
  public static int cx_preference_dialog_imagelist = 0x7f0d0034;
  public static int cx_preference_dialog_multipleitemslist_v2 = 0x7f0d0035;
  public static int cx_preference_row_imagelist = 0x7f0d0036;
  public static int cx_preference_row_nextday = 0x7f0d0037;
  public static int cx_value_label_view = 0x7f0d0038;
  public static int cx_view_changelog = 0x7f0d0039;
  public static int cx_view_doubleinlinetextview = 0x7f0d003a;
  public static int cx_view_information = 0x7f0d003b;
  public static int cx_view_information_edit = 0x7f0d003c;
  public static int cx_view_text_timetextview = 0x7f0d003f;
  public static int cx_view_tripleinlinetextview = 0x7f0d0040;
  public static int design_bottom_navigation_item = 0x7f0d004b;
  public static int design_bottom_sheet_dialog = 0x7f0d004c;
  public static int design_layout_snackbar = 0x7f0d004d;
  public static int design_layout_snackbar_include = 0x7f0d004e;
  public static int design_layout_tab_icon = 0x7f0d004f;
  public static int design_layout_tab_text = 0x7f0d0050;
  public static int design_menu_item_action_area = 0x7f0d0051;
  public static int design_navigation_item = 0x7f0d0052;
  public static int design_navigation_item_header = 0x7f0d0053;
  public static int design_navigation_item_separator = 0x7f0d0054;
  public static int design_navigation_item_subheader = 0x7f0d0055;
  public static int design_navigation_menu = 0x7f0d0056;
  public static int design_navigation_menu_item = 0x7f0d0057;
  public static int design_text_input_end_icon = 0x7f0d0058;
  public static int design_text_input_start_icon = 0x7f0d0059;
  public static int expandable_list_childitem = 0x7f0d005b;
  public static int expandable_list_groupitem = 0x7f0d005c;
  public static int image_compare_view = 0x7f0d005e;
  public static int image_loader_view = 0x7f0d005f;
  public static int ime_base_split_test_activity = 0x7f0d0060;
  public static int ime_secondary_split_test_activity = 0x7f0d0061;
  public static int m3_alert_dialog = 0x7f0d00b2;
  public static int m3_alert_dialog_actions = 0x7f0d00b3;
  public static int m3_alert_dialog_title = 0x7f0d00b4;
  public static int m3_auto_complete_simple_item = 0x7f0d00b5;
  public static int m3_button_group_overflow_button = 0x7f0d00b6;
  public static int m3_navigation_menu_divider = 0x7f0d00b7;
  public static int m3_navigation_menu_subheader = 0x7f0d00b8;
  public static int m3_overflow_linear_layout_overflow_button = 0x7f0d00b9;
  public static int m3_side_sheet_dialog = 0x7f0d00ba;
  public static int m3expressive_alert_dialog = 0x7f0d00bb;
  public static int m3expressive_alert_dialog_title = 0x7f0d00bc;
  public static int material_chip_input_combo = 0x7f0d00bd;
  public static int material_clock_display = 0x7f0d00be;
  public static int material_clock_display_divider = 0x7f0d00bf;
  public static int material_clock_period_toggle = 0x7f0d00c0;
  public static int material_clock_period_toggle_land = 0x7f0d00c1;
  public static int material_clockface_textview = 0x7f0d00c2;
  public static int material_clockface_view = 0x7f0d00c3;
  public static int material_radial_view_group = 0x7f0d00c4;
  public static int material_textinput_timepicker = 0x7f0d00c5;
  public static int material_time_chip = 0x7f0d00c6;
  public static int material_time_input = 0x7f0d00c7;
  public static int material_timepicker = 0x7f0d00c8;
  public static int material_timepicker_dialog = 0x7f0d00c9;
  public static int material_timepicker_textinput_display = 0x7f0d00ca;
  public static int mtrl_alert_dialog = 0x7f0d00cd;
  public static int mtrl_alert_dialog_actions = 0x7f0d00ce;
  public static int mtrl_alert_dialog_title = 0x7f0d00cf;
  public static int mtrl_alert_select_dialog_item = 0x7f0d00d0;
  public static int mtrl_alert_select_dialog_multichoice = 0x7f0d00d1;
  public static int mtrl_alert_select_dialog_singlechoice = 0x7f0d00d2;
  public static int mtrl_auto_complete_simple_item = 0x7f0d00d3;
  public static int mtrl_calendar_day = 0x7f0d00d4;
  public static int mtrl_calendar_day_of_week = 0x7f0d00d5;
  public static int mtrl_calendar_days_of_week = 0x7f0d00d6;
  public static int mtrl_calendar_horizontal = 0x7f0d00d7;
  public static int mtrl_calendar_month = 0x7f0d00d8;
  public static int mtrl_calendar_month_labeled = 0x7f0d00d9;
  public static int mtrl_calendar_month_navigation = 0x7f0d00da;
  public static int mtrl_calendar_months = 0x7f0d00db;
  public static int mtrl_calendar_vertical = 0x7f0d00dc;
  public static int mtrl_calendar_year = 0x7f0d00dd;
  public static int mtrl_layout_snackbar = 0x7f0d00de;
  public static int mtrl_layout_snackbar_include = 0x7f0d00df;
  public static int mtrl_navigation_rail_item = 0x7f0d00e0;
  public static int mtrl_picker_actions = 0x7f0d00e1;
  public static int mtrl_picker_dialog = 0x7f0d00e2;
  public static int mtrl_picker_fullscreen = 0x7f0d00e3;
  public static int mtrl_picker_header_dialog = 0x7f0d00e4;
  public static int mtrl_picker_header_fullscreen = 0x7f0d00e5;
  public static int mtrl_picker_header_selection_text = 0x7f0d00e6;
  public static int mtrl_picker_header_title_text = 0x7f0d00e7;
  public static int mtrl_picker_header_toggle = 0x7f0d00e8;
  public static int mtrl_picker_text_input_date = 0x7f0d00e9;
  public static int mtrl_picker_text_input_date_range = 0x7f0d00ea;
  public static int mtrl_search_bar = 0x7f0d00eb;
  public static int mtrl_search_view = 0x7f0d00ec;
  public static int multiple_choice_item = 0x7f0d00ed;
  public static int notification_action = 0x7f0d00ee;
  public static int notification_action_tombstone = 0x7f0d00ef;
  public static int notification_template_custom_big = 0x7f0d00f0;
  public static int notification_template_icon_group = 0x7f0d00f1;
  public static int notification_template_part_chronometer = 0x7f0d00f2;
  public static int notification_template_part_time = 0x7f0d00f3;
  public static int preference_control_calendar = 0x7f0d00f4;
  public static int preference_control_calendar_days_row = 0x7f0d00f5;
  public static int preference_control_seekbar = 0x7f0d00f6;
  public static int preference_control_switch = 0x7f0d00f7;
  public static int preference_control_timepicker_material = 0x7f0d00f8;
  public static int preference_control_timer = 0x7f0d00f9;
  /**
   * TogglePreference inflates this with no parent and casts the result to MaterialCheckBox, so the
   * layout's root must be a MaterialCheckBox or construction fails with a ClassCastException.
   */
  public static int preference_control_toggle = 0x7f0d00fa;
  public static int preference_dialog_calendar = 0x7f0d00fb;
  public static int preference_dialog_edittext = 0x7f0d00fc;
  public static int preference_dialog_integer_picker = 0x7f0d00fd;
  public static int preference_dialog_list = 0x7f0d00fe;
  public static int preference_dialog_multipleitemslist = 0x7f0d00ff;
  public static int preference_dialog_numberpicker = 0x7f0d0100;
  public static int preference_dialog_recycler = 0x7f0d0101;
  public static int preference_dialog_ringtone = 0x7f0d0102;
  public static int preference_dialog_sunrisesunset = 0x7f0d0103;
  public static int preference_dialog_timepicker = 0x7f0d0104;
  public static int preference_dialog_timer = 0x7f0d0105;
  public static int preference_language = 0x7f0d0106;
  public static int preference_recycler_item_single_choice = 0x7f0d0107;
  public static int preference_recycler_item_twolines = 0x7f0d0108;
  public static int preference_row_daysofweek = 0x7f0d0109;
  public static int preference_row_ringtone = 0x7f0d010b;
  public static int preference_separator_material = 0x7f0d010c;
  public static int preference_simple_list_item_multiple_choice_material = 0x7f0d010d;
  public static int preference_simple_list_item_single_choice_material = 0x7f0d010e;
  public static int preference_simple_list_item_twolines = 0x7f0d010f;
  public static int preference_v2 = 0x7f0d0110;
  public static int progressable_container = 0x7f0d0111;
  public static int progressable_container_wrap = 0x7f0d0112;
  public static int select_dialog_item_material = 0x7f0d0115;
  public static int select_dialog_multichoice_material = 0x7f0d0116;
  public static int select_dialog_singlechoice_material = 0x7f0d0117;
  public static int sort_24px = 0x7f0d0118;
  public static int support_simple_spinner_dropdown_item = 0x7f0d011c;
  public static int triple_toggle_button = 0x7f0d011d;
}
