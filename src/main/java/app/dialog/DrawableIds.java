/*
 * Maps names to fixed integer ids through public static fields. The fields are not final, so they
 * are not compile-time constants. Each read fetches the current value at run time, any code can
 * reassign them, and they cannot serve as switch case labels.
 */
package app.dialog;

public final class DrawableIds {
    /**
     * The four divider entries hold four consecutive values.
     */
    public static int cx_list_divider_material_dark = 2131230947;
    public static int cx_list_divider_material_dark_inset = 2131230948;
    public static int cx_list_divider_material_light = 2131230949;
    public static int cx_list_divider_material_light_inset = 2131230950;
    /**
     * Field order does not follow the numbers: these two are larger than the expander entries
     * declared after them.
     */
    public static int progress_horizontal_material_dark = 2131231315;
    public static int progress_horizontal_material_light = 2131231316;
    public static int ic_group_expander_holo_light = 2131231028;
    public static int ic_group_expander_holo_light_collapse = 2131231029;
    public static int ic_group_expander_holo_light_expand = 2131231030;
    public static int hardware_keyboard_holo_dark = 2131231008;
    public static int hardware_keyboard_holo_light = 2131231009;
    public static int ic_imageloader_no_image = 2131231032;
    public static int ic_launcher = 2131231034;
    public static int noise_background = 2131231267;
    public static int picker_button_normal = 2131231295;
    public static int picker_horizontal_foreground = 2131231296;
    public static int picker_keyboard_btn_background = 2131231297;
    public static int picker_keyboard_btn_center_normal = 2131231298;
    public static int picker_keyboard_btn_center_pressed = 2131231299;
    public static int picker_keyboard_btn_left = 2131231300;
    public static int picker_keyboard_btn_left_normal = 2131231301;
    public static int picker_keyboard_btn_left_pressed = 2131231302;
    public static int picker_keyboard_row_center = 2131231303;
    public static int picker_vertical_foreground = 2131231309;
    public static int ripple_circle_mask = 2131231333;
    public static int ripple_circle_shadow = 2131231334;
    public static int ripple_shadow_rectangle = 2131231335;
    public static int triple_toggle_button_off = 2131231389;
    public static int triple_toggle_button_on = 2131231390;
    /**
     * These five fall in value between picker_keyboard_row_center and picker_vertical_foreground,
     * though declared last; a lookup by value must not assume the list is sorted.
     */
    public static int picker_material_horizontal_foreground = 2131231304;
    public static int picker_material_horizontal_foreground_2 = 2131231305;
    public static int picker_material_horizontal_foreground_3 = 2131231306;
    public static int picker_material_vertical_foreground = 2131231307;
    public static int picker_material_vertical_foreground_2 = 2131231308;
}
