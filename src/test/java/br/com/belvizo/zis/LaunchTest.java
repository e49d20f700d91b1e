/*
 * Checks the launch path: the application class, the launcher intent aimed at IntroActivity, and
 * the intro video taken from the raw resource. It then checks that MainActivity starts when the
 * video completes and that the intro finishes once the user comes back to it.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void introPlaysThenOpensHomeAndClosesWhenComingBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZisApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, launch).setup();
        VideoView video = intro.get().findViewById(R.id.videoView1);
        assertEquals("android.resource://br.com.belvizo.zis/raw/intro_video", shadowOf(video).getVideoURIString());

        // The shadow never plays the video, so the completion listener is called directly, with no
        // player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(intro.get()).getNextStartedActivity().getComponent().getClassName());
        // The intro must still be alive after starting home; only returning to it finishes it.
        assertFalse(intro.get().isFinishing());

        // Walks the intro through pause, stop, restart, start and resume, as when returning from
        // home.
        intro.pause().stop().restart().start().resume();
        assertTrue(intro.get().isFinishing());
    }
}
