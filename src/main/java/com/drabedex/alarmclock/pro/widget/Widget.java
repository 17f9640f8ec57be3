package com.drabedex.alarmclock.pro.widget;

import com.drabedex.alarmclock.widget.BaseWidget;

/**
 * Adds nothing of its own; all behaviour comes from BaseWidget.
 */
public class Widget extends BaseWidget {}
