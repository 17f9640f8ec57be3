package com.drabedex.ui.picker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** While typed input is shown, fades the other wheel items out step by step (message 0). */
final class FadeHandler extends Handler {
    private final Picker<?> picker;

    FadeHandler(Picker<?> picker) {
        super(Looper.getMainLooper());
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (picker.fadeAlpha > 64) {
            picker.fadeAlpha -= 32;
            picker.invalidate();
            sendEmptyMessageDelayed(0, 40L);
        }
    }
}
