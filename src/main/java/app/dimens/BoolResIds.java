/*
 * Holds three named int identifiers, consecutive from 2131034114, with no logic.
 */
package app.dimens;

public final class BoolResIds {
  public static int m3_focus_rings_enabled = 2131034114;
  public static int mtrl_btn_textappearance_all_caps = 2131034115;
  public static int timepicker_force_input_mode_keyboard = 2131034116;
}
