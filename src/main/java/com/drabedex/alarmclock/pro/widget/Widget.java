package com.drabedex.alarmclock.pro.widget;

/**
 * Adds nothing of its own; all behaviour comes from the next-alarm widget provider.
 */
public class Widget extends com.drabedex.alarmclock.widget.Widget {}
