/*
 * Drives the video activity under Robolectric with playlists built from the shipped catalogue and
 * checks playback, the controller's buttons, loop and shuffle, resuming after a pause or a screen
 * lock, and a video that is not on disk. Each test builds its intent with playlist() and starts
 * the activity through play() or its own ActivityController. It then advances the main looper's
 * clock so the shadow media players reach the ends of their videos. setUp runs Host.mediaInfo()
 * before every test, and the later idles of 1100 and 2200 ms assume that each playlist video
 * finishes within 1100 ms of looper time.
 */
package br.com.belvizo.balboa.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ui.VideoControllerView;
import br.com.belvizo.zis.Host;
import br.com.belvizo.zis.VideoActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Before
    public void setUp() {
        Host.mediaInfo();
    }

    /**
     * For each requested ID in turn, scans the whole catalogue and adds every product with that
     * ID, so the playlist follows the order of the arguments rather than the catalogue's, and an
     * unknown ID adds nothing.
     */
    private Intent playlist(String... productIDs) {
        ZUPlaylist playlist = new ZUPlaylist();
        for (String id : productIDs) {
            for (ZUProduct product : ZUProductManager.getInstance().getObjects()) {
                if (product.getProductID().equals(id)) {
                    playlist.addItem(product);
                }
            }
        }
        // Index 0 starts with the first ID passed, which the tests confirm through the name shown
        // in the controller.
        return new Intent().putExtra("playlist", playlist).putExtra("index", 0);
    }

    private ZUVideoActivity play(String... productIDs) {
        // Focus is given after setup, as a device's window manager would; the first test later
        // takes it away and gives it back to check that playback stays paused.
        return Robolectric.buildActivity(VideoActivity.class, playlist(productIDs)).setup().windowFocusChanged(true).get();
    }

    /**
     * A lone ACTION_UP at (10, 10), with no DOWN before it, is enough to toggle the controller:
     * the first call shows it and the next hides it.
     */
    private void touch(ZUVideoActivity video) {
        long now = SystemClock.uptimeMillis();
        video.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void playsTheListWithItsControlsAndClosesAtTheEnd() {
        // With two items, the first is "Hello Song" and the second is "Olá"; prev is disabled at
        // index 0.
        ZUVideoActivity video = play("zis_video_01", "zis_video_05");
        VideoControllerView controller = video.controller;
        assertTrue(video.isPlaying());
        assertEquals("Hello Song", ((TextView) controller.findViewById(R.id.vc_name)).getText().toString());
        assertFalse(controller.findViewById(R.id.vc_prev).isEnabled());

        touch(video);
        assertTrue(controller.isShowing());
        Button pause = controller.findViewById(R.id.vc_pause);
        // Pausing turns the same button into a play button, so its label switches to the vc_play
        // string.
        pause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(video.getString(R.string.vc_play), pause.getText().toString());
        // The window's focus coming back, as when the notification shade closes, keeps it paused.
        video.onWindowFocusChanged(false);
        video.onWindowFocusChanged(true);
        assertFalse(video.isPlaying());
        touch(video);
        assertFalse(controller.isShowing());

        // Next moves to index 1 and is disabled there because it is the last item; prev returns to
        // index 0.
        controller.findViewById(R.id.vc_next).performClick();
        assertEquals(1, video.index);
        assertEquals("Olá", ((TextView) controller.findViewById(R.id.vc_name)).getText().toString());
        assertFalse(controller.findViewById(R.id.vc_next).isEnabled());
        controller.findViewById(R.id.vc_prev).performClick();
        assertEquals(0, video.index);

        // The log is cleared so that only the entries from the run to the end are counted. The
        // first 1100 ms ends the first video and advances to index 1, and the second ends the last
        // one, which closes the activity after one AdMob log entry.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, video.index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(video.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }

    @Test
    public void loopStartsOverAndShuffleSkipsToAnother() {
        ZUVideoActivity video = play("zis_video_01", "zis_video_05");
        // With loop on, 2200 ms covers both videos, yet the index is back at 0 and the activity
        // stays open.
        video.controller.findViewById(R.id.vc_loop).performClick();
        assertTrue(video.controller.isLoopOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(0, video.index);
        assertFalse(video.isFinishing());

        // With loop and shuffle on, next still works from the last item and brings back the first
        // video, whereas plain playback disabled next there.
        video.controller.findViewById(R.id.vc_shuffle).performClick();
        video.controller.findViewById(R.id.vc_next).performClick();
        assertEquals("Olá", ((TextView) video.controller.findViewById(R.id.vc_name)).getText().toString());
        video.controller.findViewById(R.id.vc_next).performClick();
        assertEquals("Hello Song", ((TextView) video.controller.findViewById(R.id.vc_name)).getText().toString());
    }

    @Test
    public void aResumeGoesOnWithTheVideoReachedAndOnlyTheResumeAfterALockKeepsThePlayer() {
        // Built without the focus step, so only pause and resume drive the player here. The 300 ms
        // idle sets the position that the resume must restore.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, playlist("zis_video_01", "zis_video_05")).setup();
        ZUVideoActivity video = screen.get();
        video.controller.findViewById(R.id.vc_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MediaPlayer before = ReflectionHelpers.getField(video, "mPlayer");
        // After a plain pause and resume, the index, the name and the 300 ms position carry over,
        // and the old player has been released to END, so a new one is playing.
        screen.pause().resume();
        assertEquals(1, video.index);
        assertEquals("Olá", ((TextView) video.controller.findViewById(R.id.vc_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, video.getCurrentPosition());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());

        // After a screen-off broadcast, the next resume keeps the same player, and the resume
        // after that replaces it again, so only the first resume after the lock is affected.
        video.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer kept = ReflectionHelpers.getField(video, "mPlayer");
        screen.pause().resume();
        assertSame(kept, ReflectionHelpers.getField(video, "mPlayer"));
        screen.pause().resume();
        assertNotSame(kept, ReflectionHelpers.getField(video, "mPlayer"));
    }

    @Test
    public void aDownloadedVideoPlaysAndAMissingOneShowsAToastAndCloses() throws Exception {
        // zis_video_02 has no file, so the activity shows the video_not_exist toast and finishes.
        ZUVideoActivity missing = Robolectric.buildActivity(VideoActivity.class, playlist("zis_video_02")).setup().get();
        assertEquals(missing.getString(R.string.video_not_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        // The third catalogue product is taken here as zis_video_02; creating an empty file at its
        // video path is enough for the same playlist to play.
        new File(ZUProductManager.getInstance().getObjects().get(2).getVideoPath()).createNewFile();
        ZUVideoActivity video = play("zis_video_02");
        assertTrue(video.isPlaying());
        assertFalse(video.isFinishing());
    }
}
