/*
 * Plays the products of a parcelable playlist full screen, starting at the "index" intent extra,
 * through one MediaPlayer drawing onto a SurfaceView, with a VideoControllerView for the controls.
 * playVideo resets the player, loads one item, prepares it synchronously and wires completion to
 * advance the index. next and prev move through the list, honor the controller's shuffle and loop
 * switches, and keep its next and previous buttons in step. The lifecycle methods share index,
 * mPlayer and currentPosition: onPause pauses, saves the position and writes index back into the
 * intent, and onResume rebuilds the player unless the screen had been turned off.
 */
package br.com.belvizo.balboa.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUAnalytics;
import br.com.belvizo.balboa.support.ZUUIHelper;
import br.com.belvizo.balboa.support.ui.VideoControllerView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Random;

/**
 * Video player engine, this class plays videos stored on the device.
 */
public class ZUVideoActivity extends ZUActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoControllerView.MediaPlayerControl {

    /**
     * Created in setupVideoPlayer together with the player; the playback and navigation methods
     * call it without null checks.
     */
    VideoControllerView controller;
    private MediaPlayer mPlayer;
    private ZUPlaylist playlist;
    protected int index;
    private SurfaceView surfaceView;
    private BroadcastReceiver mReceiver;
    /**
     * Set only by a SCREEN_OFF broadcast and cleared at the end of onResume; it tells onResume to
     * keep the current player object instead of replacing it.
     */
    private boolean isDeviceLocked = false;
    /**
     * Playback position in milliseconds, saved by onPause only when it pauses a playing video;
     * onResume seeks there whenever it is non-zero.
     */
    private int currentPosition;
    /**
     * Records whether playback was running when the window lost focus, so regaining focus restarts
     * only what was playing.
     */
    private boolean resumeOnFocus;
    /**
     * Ignores focus changes; the same instance is given to requestAudioFocus and
     * abandonAudioFocus, which match requests by listener.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * Only screen-off changes state; screen-on and user-present broadcasts arrive but do nothing,
     * so the flag stays set until the next onResume.
     */
    public class LockScreenReceiver extends BroadcastReceiver {
        public LockScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isDeviceLocked = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            }
        }
    }

    /**
     * Hides the status and navigation bars on API 16 and later; the system clears these flags on
     * the next user interaction, and the visibility listener turns that into showing the
     * controller.
     */
    private void hideNavBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void playVideo(final ZUProduct product) {
        ZUAnalytics.logVideoStartedWithZUVideoAsset(product);
        hideNavBar();
        // reset returns a reused player to the idle state so that a new data source can be set.
        if (mPlayer != null) {
            mPlayer.reset();
        }
        try {
            // Embedded items play from an asset descriptor's offset and length inside the package;
            // other items open the file at getVideoPath, and that stream may be closed once
            // setDataSource has returned.
            if (product.isEmbedded()) {
                AssetFileDescriptor descriptor = product.getVideoFileDescriptor();
                if (mPlayer != null) {
                    mPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
            } else {
                FileInputStream inputStream = new FileInputStream(product.getVideoPath());
                mPlayer.setDataSource(inputStream.getFD());
                inputStream.close();
            }

            // surfaceCreated later hands the holder to the player; because prepare is synchronous,
            // setVideoSize can read the video's dimensions right after it.
            surfaceView.getHolder().addCallback(this);

            controller.setImageThumb(getImageResouce(product));
            controller.setVideoName(product.getName());
            controller.setCollectionNumber(product.collection.getName());
            mPlayer.prepare();
            setVideoSize();

        } catch (FileNotFoundException e) {
            ZUUIHelper.showToast(getString(R.string.video_not_exist));
            finish();
            return;
        } catch (Exception e) {
            ZUUIHelper.showToast(getString(R.string.video_fail));
            e.printStackTrace();
            finish();
            return;
        }

        // Steps the index; past the last item it restarts at 0 when loop is on, otherwise it shows
        // the interstitial and closes. Example: with three items, finishing index 2 makes index 3,
        // which is not below 3, so it loops or finishes; finishing index 0 makes index 1, with
        // next left on and previous turned on.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ZUAnalytics.logVideoEndedWithZUVideoAsset(product);

                index++;
                if (index >= playlist.getItens().size()) {
                    if (controller.isLoopOn()) {
                        index = 0;
                        playVideo(playlist.getItens().get(index));
                    } else {
                        showInterstitial();
                        ZUVideoActivity.this.finish();
                    }
                } else {
                    if ((playlist.getItens().size() - 1) == index) {
                        controller.setHasNext(false);
                    } else {
                        controller.setHasNext(true);
                    }

                    if (index == 0) controller.setHasPrevious(false);
                    else controller.setHasPrevious(true);

                    playVideo(playlist.getItens().get(index));
                }
            }
        });

        mPlayer.setOnPreparedListener(this);
        // The first listener is the next action and the second the previous one; both are set
        // again on every playVideo call.
        controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });

    }

    /**
     * Keeps the controller in step with the system bars: a cleared FULLSCREEN flag means the bars
     * are visible, so the controller is shown; a set flag hides it.
     */
    private void registerForVisibilityChanges() {
        View.OnSystemUiVisibilityChangeListener uiOptionsListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (!controller.isShowing())
                        controller.show();

                } else {
                    if (controller.isShowing())
                        controller.hide();


                }
            }
        };

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiOptionsListener);
    }

    /**
     * Fits a video wider than the screen to the full width and scales its height by the aspect
     * ratio; a video of equal or narrower proportion leaves the layout params untouched. Example:
     * a 1920x1080 video (about 1.78) on a 1080x1920 screen (0.5625) gets width 1080 and height
     * 1080 / 1.78, which is 607. On API 18 and later the size comes from getRealSize, which
     * includes system bar areas.
     */
    private void setVideoSize() {
        float videoProportion = (float) mPlayer.getVideoWidth() / (float) mPlayer.getVideoHeight();
        Display display = getWindowManager().getDefaultDisplay();

        Point realSize = new Point();
        int screenWidth;
        int screenHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            display.getRealSize(realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
        } else {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
        float screenProportion = (float) screenWidth / (float) screenHeight;

        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.zu_activity_video;
    }

    /**
     * The receiver, intent data and player are set up in this order because setupVideoPlayer reads
     * the playlist and index that setupInterface loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zu_activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupLockScreenReceiver();
        setupInterface();
        setupVideoPlayer();
    }

    /**
     * Resolves the drawable named th_ plus the product's assets value; getIdentifier returns 0
     * when no such drawable exists.
     */
    public int getImageResouce(ZUProduct produto) {

        return getResources().getIdentifier("th_" + produto.getAssets(),
                "drawable", ZUApplication.getContext().getPackageName());
    }

    /**
     * Runs again on every resume not preceded by a screen-off, so the index that onPause saved
     * into the intent decides which item plays next.
     */
    private void setupInterface() {
        Intent intent = getIntent();
        playlist = intent.getParcelableExtra("playlist");
        index = intent.getIntExtra("index", 0);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        registerForVisibilityChanges();
        loadInterstitial();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private void setupLockScreenReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_USER_PRESENT);

        mReceiver = new LockScreenReceiver();
        registerReceiver(mReceiver, theFilter);
    }

    /**
     * Builds a player only when none exists, requesting music audio focus first. It then sets the
     * buttons from index: no next at the last item, no previous at 0. It marks a one-item playlist
     * as a single video and plays the current item. Example: five items at index 4 leave next off
     * and previous on.
     */
    private void setupVideoPlayer() {
        if (mPlayer == null) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            try {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The controller gets the application context, and its action-bar-hide callback
                // hides the system bars again.
                controller = new VideoControllerView(this.getApplicationContext());
                controller.setVideoControllerListener(new VideoControllerView.VideoControllerViewListener() {
                    @Override
                    public void onActionBarStatusHide() {
                        ZUVideoActivity.this.hideNavBar();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((playlist.getItens().size() - 1) == index) {
            controller.setHasNext(false);
        } else {
            controller.setHasNext(true);
        }

        if (index == 0) controller.setHasPrevious(false);
        else controller.setHasPrevious(true);

        if (playlist.getItens().size() == 1) {
            controller.setSingleVideo();
        }

        playVideo(playlist.getItens().get(index));
    }

    /**
     * With shuffle on, it draws random indexes until one differs from the current one. Example:
     * with four items at index 2, drawing 2 and then 0 plays item 0. Without shuffle it advances
     * when another item remains, wraps to 0 only with loop on, and otherwise does nothing.
     */
    public void next() {
        if (controller.isShuffleSelected()) {
            Random r = new Random();
            int nextIndex;
            do {
                nextIndex = r.nextInt(playlist.getItens().size());
            } while (nextIndex == index);

            index = nextIndex;
            playVideo(playlist.getItens().get(nextIndex));
            controller.hide();
        } else {
            if ((index + 1) < playlist.getItens().size()) {
                index++;
                if (((playlist.getItens().size() - 1) == index)) {
                    controller.setHasNext(false);
                } else {
                    controller.setHasNext(true);
                }

                if (index == 0) controller.setHasPrevious(false);
                else controller.setHasPrevious(true);

                playVideo(playlist.getItens().get(index));
                controller.hide();

            } else if (controller.isLoopOn()) {
                index = 0;
                playVideo(playlist.getItens().get(index));
                controller.hide();
            }
        }

    }

    /**
     * Steps back while index is above 0; at index 0 it wraps to the last item only with loop on,
     * and otherwise does nothing.
     */
    public void prev() {
        if (index - 1 >= 0) {
            index--;

            if ((playlist.getItens().size() - 1) == index) {
                controller.setHasNext(false);
            } else {
                controller.setHasNext(true);
            }

            if (index == 0) controller.setHasPrevious(false);
            else controller.setHasPrevious(true);

            playVideo(playlist.getItens().get(index));
            controller.hide();

        } else if (controller.isLoopOn()) {
            index = playlist.getItens().size() - 1;

            playVideo(playlist.getItens().get(index));
            controller.hide();
        }
    }

    /**
     * Capabilities reported to the controller: pausing is allowed, while seeking and buffering are
     * reported as unsupported; the getters below return 0 or false while no player exists.
     */
    @Override
    public boolean canPause() {
        return true;
    }


    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (mPlayer != null) position = mPlayer.getCurrentPosition();
        return position;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mPlayer != null) duration = mPlayer.getDuration();
        return duration;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (mPlayer != null) playing = mPlayer.isPlaying();
        return playing;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * These delegate straight to mPlayer and need it to be non-null.
     */
    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void toggleFullScreen() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Releases the receiver, the player and audio focus before the superclass teardown; mPlayer is
     * set to null so later callbacks see no player.
     */
    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mPlayer.release();
        mPlayer = null;
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInterstitial();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Writing index into the activity's intent lets setupInterface in onResume continue at the
     * current item rather than at the one the activity was started with.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            currentPosition = mPlayer.getCurrentPosition();
        }
        getIntent().putExtra("index", index);
    }

    /**
     * Starts playback once prepared, then gives the controller this activity as its player control
     * and anchors it in the controls container.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mPlayer != null) {
            mPlayer.start();
        }
        controller.setMediaPlayer(ZUVideoActivity.this);
        controller.setAnchorView((RelativeLayout) findViewById(R.id.controler_container));
    }

    /**
     * After a screen-off the existing player object is reused; any other resume, including the
     * first one after onCreate, re-reads the intent and creates a new player. In both cases
     * setupVideoPlayer loads the current item again through playVideo, and a non-zero saved
     * position is started and sought to.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isDeviceLocked) {
            setupInterface();
            mPlayer.release();
            mPlayer = null;
        }
        isDeviceLocked = false;
        setupVideoPlayer();

        if (currentPosition != 0) {
            mPlayer.start();
            mPlayer.seekTo(currentPosition);
        }
    }

    /**
     * A finished touch toggles the controller, hiding the system bars again when the controller
     * hides; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controller.isShowing()) {
                controller.hide();
                hideNavBar();
            } else {
                controller.show();
            }
        }
        return false;
    }


    /**
     * Losing focus only records whether video was playing, and regaining focus starts playback
     * again only in that case.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (mPlayer != null && resumeOnFocus)
                mPlayer.start();
        } else {
            resumeOnFocus = mPlayer != null && mPlayer.isPlaying();
        }

    }


    public void onActionBarStatusHide() {
        hideNavBar();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Called once a surface exists for the callback registered in playVideo; the player draws only
     * after this sets its display.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
