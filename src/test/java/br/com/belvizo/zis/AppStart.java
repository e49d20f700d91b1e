/*
 * Prepares Host's media info, a store bound to Host's prices and a content server, which is
 * stopped in the finally block. It then starts the launcher activity, ends its intro video and
 * starts the activity that the intro opened. Once the home screen's last bubble is visible, it
 * prints what is shown. start() turns each intent into a set-up activity with focus, and print()
 * labels every product tile as locked, to download or playable.
 */
package br.com.belvizo.zis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the manifest's application, then its launcher activity) and
 * prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.mediaInfo();
        Host.bindStore(Host.prices());
        ContentServer server = Host.startContentServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());

            // The package manager's launch intent names the manifest's launcher activity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity intro = start(launch);
            System.out.println("Launcher: " + intro.getClass().getSimpleName());

            // The device's player reaches the end of the intro video.
            VideoView video = intro.findViewById(R.id.videoView1);
            System.out.println("Intro plays: " + shadowOf(video).getVideoURIString());
            // Calling the completion listener directly makes the intro act as if playback had
            // ended; the activity it starts is then read from its shadow.
            shadowOf(video).getOnCompletionListener().onCompletion(null);

            Activity main = start(shadowOf(intro).getNextStartedActivity());
            // The character animates with its sound, then the bubbles come one by one.
            final View lastBubble = main.findViewById(R.id.hm_bubble_3);
            // Waits through Host.idleUntil until the third bubble is visible; lastBubble is final
            // so that the lambda can read it.
            Host.idleUntil(() -> lastBubble.getVisibility() == View.VISIBLE);

            System.out.println("Home screen: " + main.getClass().getSimpleName());
            // getNextStartedActivity returns null when the home screen opened nothing, which is
            // printed as "nothing".
            Intent promo = shadowOf(main).getNextStartedActivity();
            System.out.println("Opened over it: " + (promo == null ? "nothing" : promo.getComponent().getShortClassName()));
            print(main.findViewById(R.id.hm_videos_container));
            for (int id : new int[]{R.id.hm_bubble_1, R.id.hm_bubble_2, R.id.hm_bubble_3}) {
                System.out.println("Bubble " + main.getResources().getResourceEntryName(id) + " visible: "
                        + (main.findViewById(id).getVisibility() == View.VISIBLE));
            }
        } finally {
            server.stop();
        }
    }

    private Activity start(Intent intent) throws Exception {
        // asSubclass throws if the intent's component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The window manager gives the new screen's window the focus.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private void print(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View product = container.getChildAt(i);
            TextView title = product.findViewById(R.id.hm_title);
            // A visible lock wins over a visible download marker; a tile showing neither counts as
            // playable.
            String state = product.findViewById(R.id.hm_lock).getVisibility() == View.VISIBLE ? "locked"
                    : product.findViewById(R.id.hm_downloading).getVisibility() == View.VISIBLE ? "to download" : "playable";
            // %08X prints the ARGB colour as eight hex digits; opaque red, for example, prints as
            // FFFF0000.
            System.out.printf("  %s (colour #%08X): %s%n", title.getText(), title.getCurrentTextColor(), state);
        }
    }
}
