/*
 * Holds a one-element static int array and a static int set to zero, both mutable.
 */
package app.drawer;

public final class DrawerLayoutIds
{
    public static int[] DrawerLayout = { 2130969075 };

    public static int DrawerLayout_elevation = 0;
}
