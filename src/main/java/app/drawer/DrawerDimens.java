/*
 * Holds one mutable static int named for the default drawer elevation.
 */
package app.drawer;

public final class DrawerDimens
{
    public static int def_drawer_elevation = 2131165298;
}
