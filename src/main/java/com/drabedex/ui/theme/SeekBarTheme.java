package com.drabedex.ui.theme;

/** The drawables a seek bar is drawn with: its progress track and its thumb. */
public final class SeekBarTheme {
    public final int progressDrawableId;
    public final int thumbDrawableId;

    public SeekBarTheme(int progressDrawableId, int thumbDrawableId) {
        this.progressDrawableId = progressDrawableId;
        this.thumbDrawableId = thumbDrawableId;
    }

    public int getProgressDrawableId() {
        return progressDrawableId;
    }

    public int getThumbDrawableId() {
        return thumbDrawableId;
    }
}
