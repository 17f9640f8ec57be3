/*
 * Plays one sound at a time on its own thread. onStartCommand turns each intent into a message
 * posted through handler, which is built on that thread's looper with a HandlerCallback that
 * plays, pauses or resumes, or releases. ringtonePlayer is the shared state: play fills it and
 * release clears it. A volume ramp reschedules itself on the same handler while its player stays
 * current.
 */
package app.media.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import alarm.migration.TypeMigrator;
import media.ringtone.AlarmSongConfig;

/**
 * Plays a ringtone on its own thread: the alarm sound (started with the AlarmSongConfig extras)
 * and previews (ACTION_PLAYSONG). ACTION_PAUSESONG pauses or resumes; stopService stops it.
 */
public class MediaPlayerService extends Service {
    public static final String ACTION_PLAYSONG = "com.drabedex.alarmclock.pro.ACTION_PLAYSONG";
    public static final String ACTION_PAUSESONG = "com.drabedex.alarmclock.pro.ACTION_PAUSESONG";
    /** Set by the registered subclass before onCreate; playback requests are ignored without it. */
    public static boolean enabled;
    public MediaPlayerThread thread;
    public ServiceHandler handler;
    public RingtonePlayer ringtonePlayer;

    public static void reportError(Exception e, MediaPlayerService service) {
        TypeMigrator.reportExceptionIfUnlocked(e, service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new MediaPlayerThread(this);
        thread.start();
        handler = new ServiceHandler(this, thread.getLooper(), new HandlerCallback());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With playback disabled or no intent, only this start id is stopped; stopSelf(startId)
        // ends the service only if no later start has come in.
        if (!enabled || intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Any intent with extras that is not a pause becomes code 1 and replaces what is playing;
        // one without extras does nothing.
        if (ACTION_PAUSESONG.equals(intent.getAction())) {
            handler.sendEmptyMessage(2);
        } else if (intent.getExtras() != null) {
            handler.obtainMessage(1, new AlarmSongConfig(intent.getExtras())).sendToTarget();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Queued messages and ramp steps are dropped before code 3 is sent, so the release itself
        // survives; quitSafely lets it run before the looper ends.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(3);
        thread.quitSafely();
        super.onDestroy();
    }

    public final void release() {
        if (ringtonePlayer != null) {
            // stop throws IllegalStateException in some states, such as before prepare; ignoring
            // it lets release still run.
            try {
                ringtonePlayer.player.stop();
            } catch (IllegalStateException ignored) {
            }
            ringtonePlayer.player.release();
            ringtonePlayer = null;
        }
    }

    /** Player volume for a 0–100 value; -1 (not given) plays at full volume. */
    public static float toPlayerVolume(int percent) {
        // For example 40 gives 0.4, 150 is capped to 1.0, -1 gives 1.0 and 0 is silent.
        return percent < 0 ? 1f : Math.min(percent, 100) / 100f;
    }

    public final void play(AlarmSongConfig config) throws Exception {
        release();
        MediaPlayer mediaPlayer = null;
        // Only from API 34 is the player made with an audio playback context; older versions pass
        // null to RingtonePlayer.
        if (Build.VERSION.SDK_INT >= 34) {
            mediaPlayer = MediaPlayerFactory.createMediaPlayer(AudioAttributionHelper.getAudioPlaybackContext(this));
        }
        ringtonePlayer = new RingtonePlayer(mediaPlayer);
        ringtonePlayer.initializeDataSource(config, this);
        MediaPlayer player = ringtonePlayer.player;
        player.setLooping(config.looping);
        player.prepare();
        if (config.seek > 0) {
            player.seekTo(config.seek);
        }
        if (config.increasing) {
            rampVolume(player, config, SystemClock.elapsedRealtime());
        } else {
            float volume = toPlayerVolume(config.volume);
            player.setVolume(volume, volume);
        }
        player.start();
    }

    /** Raises the volume from increasingStartValue to volume over increasingTime, once a second. */
    public final void rampVolume(final MediaPlayer player, final AlarmSongConfig config, final long start) {
        // Stops once the player was released or replaced, so a stale callback does nothing.
        if (ringtonePlayer == null || ringtonePlayer.player != player) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - start;
        int span = config.volume - config.increasingStartValue;
        // Linear from the start value to volume: 20 to 80 over 10000 ms gives, after 2500 ms, 20 +
        // 60 * 2500 / 10000 = 35, which is volume 0.35. The product is computed in long
        // arithmetic.
        int percent = elapsed >= config.increasingTime ? config.volume
                : config.increasingStartValue + (int) (span * elapsed / Math.max(1, config.increasingTime));
        float volume = toPlayerVolume(percent);
        player.setVolume(volume, volume);
        // Repeats each second while below the target; a start value at or above volume is set once
        // and the ramp stops.
        if (percent < config.volume) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rampVolume(player, config, start);
                }
            }, 1000);
        }
    }

    /**
     * Runs on the player thread: code 1 plays, code 2 toggles pause when a player exists, and code
     * 3 releases. Any exception is reported and the player released; returning true marks the
     * message handled.
     */
    public final class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if (message.what == 1) {
                    play((AlarmSongConfig) message.obj);
                } else if (message.what == 2 && ringtonePlayer != null) {
                    if (ringtonePlayer.player.isPlaying()) {
                        ringtonePlayer.player.pause();
                    } else {
                        ringtonePlayer.player.start();
                    }
                } else if (message.what == 3) {
                    release();
                }
            } catch (Exception e) {
                reportError(e, MediaPlayerService.this);
                release();
            }
            return true;
        }
    }
}
