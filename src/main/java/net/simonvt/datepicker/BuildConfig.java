package net.simonvt.datepicker;

public final class BuildConfig {
}
