/*
 * Adds nothing to Widget; its own provider class keeps its widget ids separate.
 */
package com.drabedex.alarmclock.widget;

public class Widget21 extends Widget
{
}
