/*
 * Runs a self-rescheduling tick loop on an Android Handler: each message carries a TimerTick, and
 * handling it queues the next tick with count and times advanced by one second.
 */
package com.drabedex.utils;

import android.os.Handler;
import android.os.Message;

import com.drabedex.sportstracker.activity.base.BaseParcelable;
import com.drabedex.utils.system.android.parcelable.ParcelableField;

public final class Timer extends Handler
{
    private TimerTick lastTick;
    // Schedules the following tick one second later and remembers the current one.
    @Override
    public synchronized final void handleMessage(Message msg)
    {
        TimerTick tim = (TimerTick) msg.obj;
        // The next time comes from the previous scheduled time, not the current clock, so ticks
        // stay on a fixed one-second grid even when handling runs late.
        tim = new TimerTick(tim.ticks+1, tim.nextTime + 1000, tim.elapsedTime + 1000);
        sendMessageAtTime(Message.obtain(this, 0, tim), tim.nextTime);
        // msg.obj still holds the delivered tick, so lastTick is the tick just handled, not the
        // one queued.
        lastTick = (TimerTick) msg.obj;
    }


    public static class TimerTick extends BaseParcelable {
        @ParcelableField
        private int ticks;
        @ParcelableField
        private long nextTime;
        @ParcelableField
        private long elapsedTime;

        public TimerTick() {}
        public TimerTick(int ticks, long nextTime, long elapsedTime) {
            this.ticks = ticks;
            this.nextTime = nextTime;
            this.elapsedTime = elapsedTime;
        }

    }
}
