/*
 * Plays a video bundled in the app's raw resources and opens MainActivity when it completes. The
 * flag hasPlayed is set on completion, so coming back to this screen closes it instead of leaving
 * the intro showing.
 */
package br.com.belvizo.zis;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import br.com.belvizo.balboa.activities.ZUActivity;

public class IntroActivity extends ZUActivity {

    private boolean hasPlayed;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_intro;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the video starts again whenever the activity becomes visible.
        openIntro();
    }

    @Override
    public void onResume() {
        // After one full playback, returning here finishes the activity; onStart has already run
        // openIntro, but finish() ends the screen.
        if (this.hasPlayed) {
            finish();
        }

        super.onResume();
    }

    public void openIntro() {

        String packageName = getApplicationContext().getPackageName();
        // Points at the raw resource named intro_video in this app's own package.
        String vid = "android.resource://" + packageName + "/raw/intro_video";
        Uri uri = Uri.parse(vid);

        VideoView videoView = (VideoView) findViewById(R.id.videoView1);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                hasPlayed = true;
                Intent myIntent = new Intent(getApplicationContext(),
                        MainActivity.class);
                IntroActivity.this.startActivity(myIntent);
            }
        });

        videoView.setVideoURI(uri);
        videoView.start();
    }
}
