/*
 * Holds integer ids for drawable resources, one static field per drawable, with the resource named
 * in each trailing comment.
 */
package app.resources;

/**
 * The fields are static but not final, so they are not compile-time constants: they cannot serve
 * as switch case labels, and they can be reassigned at runtime, changing the id every later reader
 * sees.
 */
public final class DrawableIds {
    /**
     * Ids rise in the same order as the names sort alphabetically, running consecutively from
     * 2131230920 to 2131230938.
     */
    public static int common_full_open_on_phone = 2131230920; // drawable:common_full_open_on_phone
    public static int common_google_signin_btn_icon_dark = 2131230921; // drawable:common_google_signin_btn_icon_dark
    /**
     * The dark and light icon groups each hold the plain, focused, normal and normal background
     * variants on adjacent ids, with the disabled icon between the two groups.
     */
    public static int common_google_signin_btn_icon_dark_focused = 2131230922; // drawable:common_google_signin_btn_icon_dark_focused
    public static int common_google_signin_btn_icon_dark_normal = 2131230923; // drawable:common_google_signin_btn_icon_dark_normal
    public static int common_google_signin_btn_icon_dark_normal_background = 2131230924; // drawable:common_google_signin_btn_icon_dark_normal_background
    public static int common_google_signin_btn_icon_disabled = 2131230925; // drawable:common_google_signin_btn_icon_disabled
    public static int common_google_signin_btn_icon_light = 2131230926; // drawable:common_google_signin_btn_icon_light
    public static int common_google_signin_btn_icon_light_focused = 2131230927; // drawable:common_google_signin_btn_icon_light_focused
    public static int common_google_signin_btn_icon_light_normal = 2131230928; // drawable:common_google_signin_btn_icon_light_normal
    public static int common_google_signin_btn_icon_light_normal_background = 2131230929; // drawable:common_google_signin_btn_icon_light_normal_background
    /**
     * The text button drawables repeat that layout on ids 2131230930 to 2131230938.
     */
    public static int common_google_signin_btn_text_dark = 2131230930; // drawable:common_google_signin_btn_text_dark
    public static int common_google_signin_btn_text_dark_focused = 2131230931; // drawable:common_google_signin_btn_text_dark_focused
    public static int common_google_signin_btn_text_dark_normal = 2131230932; // drawable:common_google_signin_btn_text_dark_normal
    public static int common_google_signin_btn_text_dark_normal_background = 2131230933; // drawable:common_google_signin_btn_text_dark_normal_background
    public static int common_google_signin_btn_text_disabled = 2131230934; // drawable:common_google_signin_btn_text_disabled
    public static int common_google_signin_btn_text_light = 2131230935; // drawable:common_google_signin_btn_text_light
    public static int common_google_signin_btn_text_light_focused = 2131230936; // drawable:common_google_signin_btn_text_light_focused
    public static int common_google_signin_btn_text_light_normal = 2131230937; // drawable:common_google_signin_btn_text_light_normal
    public static int common_google_signin_btn_text_light_normal_background = 2131230938; // drawable:common_google_signin_btn_text_light_normal_background
    /**
     * The two googleg entries jump to 2131230998 and 2131230999, leaving a gap after the text
     * drawables.
     */
    public static int googleg_disabled_color_18 = 2131230998; // drawable:googleg_disabled_color_18
    public static int googleg_standard_color_18 = 2131230999; // drawable:googleg_standard_color_18
}
