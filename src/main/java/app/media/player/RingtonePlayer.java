/*
 * Wraps one MediaPlayer and loads the ringtone described by an AlarmSongConfig into it. The source
 * is a path string, one of the CODE_ default-sound markers, or a raw resource id.
 * initializeDataSource sets the audio stream and data source but neither prepares nor starts the
 * player. Failures reach the caller as MediaPlayerException, except an IOException from a plain
 * path, which is rethrown unchanged.
 */
package app.media.player;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import alarm.migration.TypeMigrator;
import media.ringtone.AlarmSongConfig;
import reporting.ErrorReporter;

public final class RingtonePlayer {
    public MediaPlayer player;

    public RingtonePlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        // Without a supplied player a new one is created, so player is non-null after
        // construction.
        if (mediaPlayer == null) {
            player = new MediaPlayer();
        }
    }

    public final void initializeDataSource(AlarmSongConfig songConfig, MediaPlayerService context) throws MediaPlayerException, IOException {
        // The stored int passes through StreamType, so an unknown value becomes
        // STREAM_TYPE_PERCENTAGE and thus the alarm stream.
        int audioStreamId = StreamType.toAudioStream(StreamType.fromValue(songConfig.streamType));
        if (!TextUtils.isEmpty(songConfig.songPath)) {
            String songPath = songConfig.songPath;
            try {
                TypeMigrator.logToCrashlyticsIfUnlockedCtx(context, "initializeMediaPlayer: " + songPath);
                player.setAudioStreamType(audioStreamId);
                // The two default markers load the system default alarm sound instead of being
                // treated as a file path.
                if ("CODE_default".equals(songPath) || "CODE_default_alarm".equals(songPath)) {
                    Uri defaultAlarmUri = RingtoneManager.getDefaultUri(4);
                    player.setDataSource(context, defaultAlarmUri);
                    return;
                } else if ("CODE_default_notification".equals(songPath)) {
                    Uri defaultUri = null;
                    try {
                        // defaultUri is declared outside the try so the log line can show what was
                        // tried. It stays null if getDefaultUri itself threw.
                        defaultUri = RingtoneManager.getDefaultUri(2);
                        player.setDataSource(context, defaultUri);
                    } catch (Exception e2) {
                        TypeMigrator.logToCrashlyticsIfUnlockedCtx(context, "Default URI: " + defaultUri);
                        e2.printStackTrace();

                        // Reporting is wrapped so that a reporter failure cannot stop the fallback
                        // to the alarm sound below.
                        try {
                            ErrorReporter
                                    .getInstance()
                                    .log(
                                            "Failed setting default notification sound, try setting default alarm sound.");
                            ErrorReporter.getInstance().report(e2);
                        } catch (Exception ignore) {
                        }

                        // If this fallback also fails, the outer catch wraps the error in
                        // MediaPlayerException.
                        Uri defaultAlarmUri = RingtoneManager.getDefaultUri(4);
                        player.setDataSource(context, defaultAlarmUri);
                    }
                    return;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                throw new MediaPlayerException(e3);
            }
            // Reached only for ordinary paths. An IOException propagates unchanged, while any
            // other exception is wrapped.
            try {
                player.setDataSource(songPath);
            } catch(IOException e) {
                throw e;
            } catch (Exception e2) {
                e2.printStackTrace();
                throw new MediaPlayerException(e2);
            }
        } else {
            int songResId = songConfig.songResId;
            // The only path to the "Empty ringtone path or resId" error is an empty path together
            // with a zero resId.
            if (songResId != 0) {
                AssetFileDescriptor openRawResourceFd = context.getResources().openRawResourceFd(songResId);
                // If the resource cannot be opened as a descriptor, the method returns with
                // neither a data source nor a stream type set.
                if (openRawResourceFd != null) {
                    try {
                        try {
                            // Offset and length are passed because a raw resource sits inside the
                            // package file, so the descriptor covers more than the sound.
                            player.setDataSource(
                                    openRawResourceFd.getFileDescriptor(),
                                    openRawResourceFd.getStartOffset(),
                                    openRawResourceFd.getLength());
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            throw new MediaPlayerException(e4);
                        }
                    } finally {
                        // The descriptor is closed whether or not setDataSource succeeded; a close
                        // failure is only printed.
                        try {
                            openRawResourceFd.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                    // Here the stream type is set after the data source, whereas the path branch
                    // sets it before.
                    player.setAudioStreamType(audioStreamId);
                    return;
                }
                return;
            }
            throw new MediaPlayerException("Empty ringtone path or resId");
        }
    }
}
