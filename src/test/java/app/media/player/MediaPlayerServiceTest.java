/*
 * Drives the media player service through its intents under Robolectric. A start command hands the
 * work to the service's own thread, whose looper the test idles. The resulting MediaPlayer is then
 * checked for playback state, looping and volume. setUp registers media info for the default sound
 * so the shadow player can use it, and creates the service without starting it. The tests cover
 * play, pause and release on destroy, the gradual volume rise, and a request with no song path.
 */
package app.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.drabedex.alarmclock.pro.service.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The registered player service plays the alarm sound and previews on its own thread. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    private ServiceController<MediaPlayerService> controller;

    @Before
    public void setUp() {
        // The shadow player needs registered info for a source before it can use it. Here that is
        // 60 seconds of length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(4)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        controller = Robolectric.buildService(MediaPlayerService.class).create();
    }

    private MediaPlayer play(Intent intent) {
        // Flags are 0 and the start id is 1. The command only queues work, so the service thread's
        // looper has to be idled before the player is checked.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(controller.get().thread.getLooper()).idle();
        // This is null when the command created no ringtone player, as for a request without a
        // song path.
        return controller.get().ringtonePlayer == null ? null : controller.get().ringtonePlayer.player;
    }

    private static Intent song(int volume) {
        return new Intent(MediaPlayerService.ACTION_PLAYSONG)
                .putExtra("INTENT_SongPath", "CODE_default_alarm")
                .putExtra("INTENT_SongVolume", volume)
                .putExtra("INTENT_Looping", true);
    }

    @Test
    public void playsPausesAndReleasesTheDefaultAlarmSound() throws InterruptedException {
        MediaPlayer player = play(song(40));
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The volume extra is a percentage, so 40 becomes 0.4 on the player.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        play(new Intent(MediaPlayerService.ACTION_PAUSESONG));
        assertFalse(player.isPlaying());

        controller.destroy();
        // Release happens on the service thread, so the test waits up to five seconds for that
        // thread to end before checking the field.
        controller.get().thread.join(5000);
        assertNull(controller.get().ringtonePlayer);
    }

    @Test
    public void increasingVolumeRisesFromTheStartValueToTheVolume() {
        MediaPlayer player = play(song(80).putExtra("INTENT_Increasing", true)
                .putExtra("INTENT_IncreasingStartValue", 20).putExtra("INTENT_IncreasingTime", 10_000));
        // The ramp begins at the start value: 20 percent, or 0.2.
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0.02f);
        shadowOf(controller.get().thread.getLooper()).idleFor(Duration.ofSeconds(5));
        // Halfway through the 10 second ramp the level should be near 0.2 + (0.8 - 0.2) × 0.5 =
        // 0.5. The wide tolerance allows for the steps in which it rises.
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.07f);
        shadowOf(controller.get().thread.getLooper()).idleFor(Duration.ofSeconds(6));
        // After 11 seconds in all, the ramp is over and the level holds exactly at the full 80
        // percent.
        assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
    }

    @Test
    public void aMissingSongIsReportedAndNothingPlays() {
        // Without INTENT_SongPath no player is created.
        assertNull(play(new Intent(MediaPlayerService.ACTION_PLAYSONG).putExtra("INTENT_Looping", true)));
    }
}
