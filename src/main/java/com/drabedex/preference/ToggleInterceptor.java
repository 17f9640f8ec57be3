package com.drabedex.preference;

/**
 * Lets a caller veto a toggle: returning true reverts the checkbox.
 */
public interface ToggleInterceptor {

  /**
   * @return <b>true</b> - kliknięcie nie będzie miało efektu (checkbox nie zmieni stanu).
   * <b>false</b> - kliknięcie bedzie miało efekt (checkbox zmieni stan)
   */
  boolean intercept(Preference preference);
}
