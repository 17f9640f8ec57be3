package net.simonvt.calendarview;

public final class BuildConfig {
}
