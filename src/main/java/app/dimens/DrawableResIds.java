/*
 * Holds 141 named int identifiers as public static fields, with no methods; code elsewhere reads a
 * value by field name. Fields are declared in name order and values rise strictly down the list,
 * forming runs of consecutive numbers grouped by name prefix and separated by unassigned gaps.
 */
package app.dimens;

/**
 * The fields are not final, so they are not compile-time constants and cannot be used as switch
 * case labels; each read fetches the current value at run time.
 */
public final class DrawableResIds {
  /**
   * The first two values are adjacent, 2131230857 and 2131230858; the list then skips 98 values
   * before design_fab_background.
   */
  public static int avd_hide_password = 2131230857;
  public static int avd_show_password = 2131230858;
  /**
   * Five consecutive values, 2131230957 to 2131230961, cover the design_ entries; the next field
   * jumps to 2131231016.
   */
  public static int design_fab_background = 2131230957;
  public static int design_ic_visibility = 2131230958;
  public static int design_ic_visibility_off = 2131230959;
  public static int design_password_eye = 2131230960;
  public static int design_snackbar_background = 2131230961;
  /**
   * From here to ic_search_black_24 the values are sparse: for example ic_clock_black_24dp is
   * 2131231024 and ic_expand_less_22px is 2131231026, so 2131231025 has no field.
   */
  public static int ic_arrow_back_black_24 = 2131231016;
  public static int ic_clear_black_24 = 2131231023;
  public static int ic_clock_black_24dp = 2131231024;
  public static int ic_expand_less_22px = 2131231026;
  public static int ic_expand_more_22px = 2131231027;
  public static int ic_keyboard_black_24dp = 2131231033;
  /**
   * Eight consecutive values, 2131231036 through 2131231043, hold the ic_m3_ and ic_mtrl_ entries,
   * ending at ic_mtrl_chip_close_circle.
   */
  public static int ic_m3_chip_check = 2131231036;
  public static int ic_m3_chip_checked_circle = 2131231037;
  public static int ic_m3_chip_close = 2131231038;
  public static int ic_mtrl_arrow_circle = 2131231039;
  public static int ic_mtrl_checked_circle = 2131231040;
  public static int ic_mtrl_chip_checked_black = 2131231041;
  public static int ic_mtrl_chip_checked_circle = 2131231042;
  public static int ic_mtrl_chip_close_circle = 2131231043;
  public static int ic_search_black_24 = 2131231046;
  /**
   * The m3_ entries form one unbroken run of 35 values, 2131231114 to 2131231148, so each value
   * minus 2131231114 equals the field's zero-based position in the run;
   * m3_focus_ring_action_bar_item_background, the tenth, is 2131231123.
   */
  public static int m3_action_bar_item_background = 2131231114;
  public static int m3_avd_hide_password = 2131231115;
  public static int m3_avd_show_password = 2131231116;
  public static int m3_bottom_sheet_drag_handle = 2131231117;
  public static int m3_default_action_bar_item_background = 2131231118;
  public static int m3_default_control_background = 2131231119;
  public static int m3_default_item_background = 2131231120;
  public static int m3_default_item_background_borderless = 2131231121;
  public static int m3_default_list_selector_background = 2131231122;
  public static int m3_focus_ring_action_bar_item_background = 2131231123;
  public static int m3_focus_ring_control_background = 2131231124;
  public static int m3_focus_ring_framework_button_background = 2131231125;
  public static int m3_focus_ring_framework_button_background_borderless = 2131231126;
  public static int m3_focus_ring_framework_button_background_shape = 2131231127;
  public static int m3_focus_ring_framework_checkbox_background = 2131231128;
  public static int m3_focus_ring_item_background = 2131231129;
  public static int m3_focus_ring_item_background_borderless = 2131231130;
  public static int m3_focus_ring_list_selector_background = 2131231131;
  public static int m3_focus_ring_toolbar_action_bar_item_background = 2131231132;
  public static int m3_focus_ring_toolbar_selectable_item_background = 2131231133;
  public static int m3_focus_ring_toolbar_selectable_item_background_borderless = 2131231134;
  public static int m3_ic_check_24px = 2131231135;
  public static int m3_overflow_item_checkbox = 2131231136;
  public static int m3_password_eye = 2131231137;
  public static int m3_popupmenu_background_overlay = 2131231138;
  public static int m3_radiobutton_ripple = 2131231139;
  public static int m3_selectable_item_background = 2131231140;
  public static int m3_selectable_item_background_borderless = 2131231141;
  public static int m3_selection_control_ripple = 2131231142;
  public static int m3_split_button_chevron_avd = 2131231143;
  public static int m3_tabs_background = 2131231144;
  public static int m3_tabs_line_indicator = 2131231145;
  public static int m3_tabs_rounded_line_indicator = 2131231146;
  public static int m3_tabs_transparent_background = 2131231147;
  public static int m3_toolbar_navigation_circle_background = 2131231148;
  /**
   * 2131231149 is skipped between m3_toolbar_navigation_circle_background and this field; the
   * material_ entries then run without gaps for 45 values up to 2131231194.
   */
  public static int material_cursor_drawable = 2131231150;
  public static int material_ic_calendar_black_24dp = 2131231151;
  public static int material_ic_clear_black_24dp = 2131231152;
  public static int material_ic_edit_black_24dp = 2131231153;
  public static int material_ic_keyboard_arrow_left_black_24dp = 2131231154;
  public static int material_ic_keyboard_arrow_next_black_24dp = 2131231155;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231156;
  public static int material_ic_keyboard_arrow_right_black_24dp = 2131231157;
  public static int material_ic_menu_arrow_down_black_24dp = 2131231158;
  public static int material_ic_menu_arrow_up_black_24dp = 2131231159;
  /**
   * The 35 material_shape_ fields take 2131231160 through 2131231194 in sorted name order, so a
   * value follows from its place in the list: material_shape_circle, the sixth, is 2131231165.
   */
  public static int material_shape_arch = 2131231160;
  public static int material_shape_arrow = 2131231161;
  public static int material_shape_boom = 2131231162;
  public static int material_shape_bun = 2131231163;
  public static int material_shape_burst = 2131231164;
  public static int material_shape_circle = 2131231165;
  public static int material_shape_clover_4 = 2131231166;
  public static int material_shape_clover_8 = 2131231167;
  public static int material_shape_cookie_12 = 2131231168;
  public static int material_shape_cookie_4 = 2131231169;
  public static int material_shape_cookie_6 = 2131231170;
  public static int material_shape_cookie_7 = 2131231171;
  public static int material_shape_cookie_9 = 2131231172;
  public static int material_shape_diamond = 2131231173;
  public static int material_shape_fan = 2131231174;
  public static int material_shape_flower = 2131231175;
  public static int material_shape_gem = 2131231176;
  public static int material_shape_ghostish = 2131231177;
  public static int material_shape_heart = 2131231178;
  public static int material_shape_hexagon = 2131231179;
  public static int material_shape_oval = 2131231180;
  public static int material_shape_pentagon = 2131231181;
  public static int material_shape_pill = 2131231182;
  public static int material_shape_pixel_circle = 2131231183;
  public static int material_shape_pixel_triangle = 2131231184;
  public static int material_shape_puffy = 2131231185;
  public static int material_shape_puffy_diamond = 2131231186;
  public static int material_shape_semicircle = 2131231187;
  public static int material_shape_slanted_square = 2131231188;
  public static int material_shape_soft_boom = 2131231189;
  public static int material_shape_soft_burst = 2131231190;
  public static int material_shape_square = 2131231191;
  public static int material_shape_sunny = 2131231192;
  public static int material_shape_triangle = 2131231193;
  public static int material_shape_very_sunny = 2131231194;
  /**
   * After a jump from 2131231194 past 18 unused values, the mtrl_ entries run unbroken for 38
   * values, 2131231213 to 2131231250.
   */
  public static int mtrl_bottomsheet_drag_handle = 2131231213;
  public static int mtrl_checkbox_button = 2131231214;
  public static int mtrl_checkbox_button_checked_unchecked = 2131231215;
  public static int mtrl_checkbox_button_icon = 2131231216;
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231217;
  public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231218;
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231219;
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231220;
  public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231221;
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231222;
  public static int mtrl_checkbox_button_unchecked_checked = 2131231223;
  public static int mtrl_close_24px = 2131231224;
  public static int mtrl_dialog_background = 2131231225;
  public static int mtrl_dropdown_arrow = 2131231226;
  public static int mtrl_ic_arrow_drop_down = 2131231227;
  public static int mtrl_ic_arrow_drop_up = 2131231228;
  public static int mtrl_ic_cancel = 2131231229;
  public static int mtrl_ic_check_mark = 2131231230;
  public static int mtrl_ic_checkbox_checked = 2131231231;
  public static int mtrl_ic_checkbox_unchecked = 2131231232;
  public static int mtrl_ic_error = 2131231233;
  public static int mtrl_ic_indeterminate = 2131231234;
  public static int mtrl_navigation_bar_item_background = 2131231235;
  public static int mtrl_popupmenu_background = 2131231236;
  public static int mtrl_popupmenu_background_overlay = 2131231237;
  /**
   * The ten mtrl_switch_thumb fields occupy 2131231238 through 2131231247, one value per name in
   * sorted order.
   */
  public static int mtrl_switch_thumb = 2131231238;
  public static int mtrl_switch_thumb_checked = 2131231239;
  public static int mtrl_switch_thumb_checked_pressed = 2131231240;
  public static int mtrl_switch_thumb_checked_unchecked = 2131231241;
  public static int mtrl_switch_thumb_pressed = 2131231242;
  public static int mtrl_switch_thumb_pressed_checked = 2131231243;
  public static int mtrl_switch_thumb_pressed_unchecked = 2131231244;
  public static int mtrl_switch_thumb_unchecked = 2131231245;
  public static int mtrl_switch_thumb_unchecked_checked = 2131231246;
  public static int mtrl_switch_thumb_unchecked_pressed = 2131231247;
  public static int mtrl_switch_track = 2131231248;
  public static int mtrl_switch_track_decoration = 2131231249;
  public static int mtrl_tabs_default_indicator = 2131231250;
  /**
   * The last field stands alone after a gap: 2131231251 to 2131231258 have no field, and this one
   * holds the largest value in the class, 2131231259.
   */
  public static int navigation_empty_icon = 2131231259;
}
