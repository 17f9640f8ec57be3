/*
 * Holds the integer IDs of two menu resources as non-final public static fields, read at run time.
 */
package com.drabedex.preference;

/**
 * Menu resource IDs.
 */
@SuppressWarnings("unused")
public final class MenuIds {
  public static int cx_pref_menu_ringtone_sort = 0x7f0f0000;
  public static int cx_pref_menu_ringtone_storage = 0x7f0f0001;
}
