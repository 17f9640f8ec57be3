/*
 * Pads a view's bottom and acts as a task continuation, choosing its behaviour by the kind code
 * given to the constructor, with target holding the object that branch needs. As an insets
 * listener it adds a margin from the fragment's resources to the type-mask-2 bottom inset. As a
 * continuation it either releases a latch or runs a Runnable.
 */
package com.drabedex.alarmclock.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.CountDownLatch;

import app.alarm.ui3.BackupRestoreFragment;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import app.res.ids.DimenIds;

public final class ForwardingCallback implements OnApplyWindowInsetsListener, Continuation {

    /**
     * If target is not the type the chosen branch casts to, that branch throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ForwardingCallback(Object owner, int type) {
        kind = type;
        target = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 0: {
                Fragment fragment = (Fragment) target;
                float size = insets.getInsets(2).bottom;
                // The int cast truncates, so a 48 px inset plus a 16.5 px margin gives 64 px of
                // bottom padding, and the other three sides are reset to 0.
                view.setPadding(0, 0, 0, (int) (size + fragment.getResources().getDimension(DimenIds.drabedex_marginSize)));
                return WindowInsetsCompat.CONSUMED;
            }
            default: {
                Fragment fragment = (BackupRestoreFragment) target;
                float size = insets.getInsets(2).bottom;
                view.setPadding(0, 0, 0, (int) (size + fragment.getResources().getDimension(DimenIds.drabedex_smallMarginSize)));
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Kind 3 counts the latch down so a waiting thread can go on and yields null. Every other
        // kind runs the Runnable and yields a completed Task holding null.
        switch (kind) {
            case 3:
                CountDownLatch latch = (CountDownLatch) target;
                latch.countDown();
                return null;
            default:
                Runnable r = (Runnable) target;
                r.run();
                return Tasks.forResult(null);
        }
    }
}
