/*
 * Overlay of player controls that starts hidden and drives a MediaPlayerControl set by its owner.
 * show makes it visible, refreshes the play/pause label, restarts the progress loop and schedules
 * hiding after SHOW_TIME; hide cancels both and tells the listener. The progress loop reposts
 * itself every second only while the overlay is visible. The pause button toggles playback and
 * calls show, so each tap extends the time the controls stay up. setMediaPlayer must be called
 * before the pause button is tapped, because the click handler uses player directly.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.belvizo.balboa.R;

/**
 * On-screen controls of the video player: play/pause, previous, next, loop and shuffle, with the
 * video's thumbnail, name, collection and progress. Once shown they hide by themselves.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds the controls stay visible after the last call to show.
     */
    private static final int SHOW_TIME = 3000;
    /**
     * Milliseconds between progress-bar refreshes while the controls are visible.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    /**
     * Player operations the controls may use; this class calls only start, pause, isPlaying,
     * getDuration and getCurrentPosition.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Called on every hide, including the one the timer triggers.
     */
    public interface VideoControllerViewListener {
        void onActionBarStatusHide();
    }

    private MediaPlayerControl player;
    private VideoControllerViewListener listener;

    private Button pauseButton, prevButton, nextButton;
    private ToggleButton loopButton, shuffleButton;
    private ImageView thumb;
    private TextView videoName, collectionNumber;
    private ProgressBar progress;

    /**
     * Posted with a delay by show, which first removes any pending copy so the 3000 ms count
     * starts over.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Stops by itself once the controls are hidden, because it reposts only while isShowing is
     * true; hide also removes it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                updateProgress();
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        // attachToRoot true puts the layout's views inside this FrameLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.zu_video_controller, this, true);

        pauseButton = (Button) findViewById(R.id.vc_pause);
        prevButton = (Button) findViewById(R.id.vc_prev);
        nextButton = (Button) findViewById(R.id.vc_next);
        loopButton = (ToggleButton) findViewById(R.id.vc_loop);
        shuffleButton = (ToggleButton) findViewById(R.id.vc_shuffle);
        thumb = (ImageView) findViewById(R.id.vc_thumb);
        videoName = (TextView) findViewById(R.id.vc_name);
        collectionNumber = (TextView) findViewById(R.id.vc_collection);
        progress = (ProgressBar) findViewById(R.id.vc_progress);

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                updatePausePlay();
                show();
            }
        });

        setVisibility(GONE);
    }

    public void setVideoControllerListener(VideoControllerViewListener listener) {
        this.listener = listener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Sets the label at once to match the player's current state.
        updatePausePlay();
    }

    /**
     * Puts the controls over the given view, in place of whatever it showed before.
     */
    public void setAnchorView(ViewGroup anchor) {
        // A view can have only one parent, and adding it somewhere else without removing it first
        // throws IllegalStateException.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Clears the anchor so the controls fill it alone.
        anchor.removeAllViews();
        anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        setVisibility(VISIBLE);
        updatePausePlay();
        // Removing before posting keeps a single progress loop, so two quick calls to show still
        // refresh once a second, not twice.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        if (listener != null) {
            listener.onActionBarStatusHide();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setImageThumb(int resourceId) {
        thumb.setImageResource(resourceId);
    }

    public void setVideoName(String name) {
        videoName.setText(name);
    }

    public void setCollectionNumber(String collection) {
        collectionNumber.setText(collection);
    }

    public void setHasNext(boolean hasNext) {
        nextButton.setEnabled(hasNext);
    }

    public void setHasPrevious(boolean hasPrevious) {
        prevButton.setEnabled(hasPrevious);
    }

    /**
     * With one video there is nothing to skip to or shuffle.
     */
    public void setSingleVideo() {
        // These buttons are hidden, not just disabled, and the loop button stays visible.
        nextButton.setVisibility(GONE);
        prevButton.setVisibility(GONE);
        shuffleButton.setVisibility(GONE);
    }

    public void setPrevNextListeners(View.OnClickListener nextListener, View.OnClickListener prevListener) {
        nextButton.setOnClickListener(nextListener);
        prevButton.setOnClickListener(prevListener);
    }

    public boolean isLoopOn() {
        return loopButton.isChecked();
    }

    public boolean isShuffleSelected() {
        return shuffleButton.isChecked();
    }

    private void updatePausePlay() {
        if (player != null) {
            // The label shows the state at the moment of the call; only show, setMediaPlayer and
            // the pause tap refresh it.
            pauseButton.setText(player.isPlaying() ? R.string.vc_pause : R.string.vc_play);
        }
    }

    private void updateProgress() {
        if (player != null) {
            // The bar's maximum is reset to the duration on every tick, so a position of 45
            // against a duration of 180 fills a quarter of the bar.
            progress.setMax(player.getDuration());
            progress.setProgress(player.getCurrentPosition());
        }
    }
}
