/*
 * Home screen. It builds thumbnails for the first collection's products in one or two horizontal
 * rows and sends taps to the shop or the video player. It also plays a character animation with a
 * sound, then shows three bubbles one after another. The fields mPlayer, playSound, bubbleToShow
 * and timer are shared between these steps. onCreate must create mPlayer and set playSound through
 * setupInterface before animateCharacter can do anything, which happens on window focus or a tap
 * on the character.
 */
package br.com.belvizo.zis;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.ZUPlaylist;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.zis.UI.AnimationDrawableCallback;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ZUMainActivity {

    /**
     * Hidden at the start of every animation and shown again in order by showBubbles.
     */
    private ImageView firstBubble;
    private ImageView secondBubble;
    private ImageView thirdBubble;

    private Timer timer;
    /**
     * Index of the next bubble to show (1 to 3); 4 means all are shown and the timer is cancelled.
     */
    private int bubbleToShow;
    private MediaPlayer mPlayer;
    /**
     * False until loadCollection has built the thumbnails; animateCharacter does nothing while it
     * is false.
     */
    private boolean playSound;

    @Override
    public void openPromoModal() {
        // Opens PromoActivity only when the product manager reports that a promo should be shown.
        if (ZUProductManager.getInstance().shouldShowPromo()) {
            Intent promoIntent = new Intent(this, PromoActivity.class);
            startActivity(promoIntent);
        }
    }

    public void onClickOption(View v) {
        Intent optionsIntent = new Intent(v.getContext(), OptionsActivity.class);
        startActivity(optionsIntent);
    }

    public void onClickVideos(View v) {
        Intent playlistIntent = new Intent(v.getContext(), PlaylistActivity.class);
        startActivity(playlistIntent);
    }

    public void onClickCharPink(View v) {
        animateCharacter();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setupInterface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation runs again each time the window regains focus, for example after returning
        // from another screen, unless the sound is still playing.
        if (hasFocus) {
            animateCharacter();
        }
    }

    private void setupInterface() {
        ImageButton moreApps = ZUFinder.findViewById(this, R.id.more_apps_button);
        moreApps.setOnClickListener(openMoreAppsClickListener);

        firstBubble = ZUFinder.findViewById(this, R.id.hm_bubble_1);
        secondBubble = ZUFinder.findViewById(this, R.id.hm_bubble_2);
        thirdBubble = ZUFinder.findViewById(this, R.id.hm_bubble_3);

        // MediaPlayer.create returns a player that is already prepared, so animateCharacter can
        // start it directly.
        mPlayer = MediaPlayer.create(this, R.raw.assopro4_final);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        loadCollection();
    }

    private void loadCollection() {
        // Needs at least one collection; get(0) on an empty list throws IndexOutOfBoundsException.
        List<ZUProduct> products = ZUProductManager.getInstance().productsWithCollection(ZUProductManager.getInstance().getCollections().get(0));

        LinearLayout videosContainer = ZUFinder.findViewById(this, R.id.hm_videos_container);
        videosContainer.removeAllViews();

        // Only present in layouts that split the products across two rows
        LinearLayout videosContainer2 = ZUFinder.findViewById(this, R.id.hm_videos_container2);
        // Half the product count, rounded down. With 7 products the partition is 3, so products
        // with order ≤ 3 go to the first row and the rest go to the second.
        int partition = products.size() / 2;

        if (videosContainer2 != null) {
            videosContainer2.removeAllViews();
        }

        ((HorizontalScrollView) ZUFinder.findViewById(this, R.id.hm_horizontal_scroll)).fullScroll(View.FOCUS_LEFT);

        for (ZUProduct product : products) {
            ZisProductView view = new ZisProductView(this, product);
            view.onProductClickListener = new ZUProductView.OnProductClickListener() {
                @Override
                public void openShopWithProduct(ZUProduct product) {
                    openShop(product);
                }

                @Override
                public void openVideoWithProduct(ZUProduct product) {
                    openVideo(product);
                }
            };

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // getDimension gives pixels as a float, which is truncated to int here.
            int topMargin = (int) getResources().getDimension(R.dimen.product_view_thumb_margin_top);

            if (videosContainer2 == null) {
                // Products with an even order get the top margin, so the thumbnails alternate in
                // height; for orders 1, 2 and 3, only 2 is pushed down.
                if (product.getOrder() % 2 == 0) {
                    lp.setMargins(0, topMargin, 0, 0);
                }
                view.setLayoutParams(lp);
                videosContainer.addView(view);

            } else {
                if (product.getOrder() % 2 == 0) {
                    lp.setMargins(0, topMargin, 0, 0);
                }

                view.setLayoutParams(lp);

                if (product.getOrder() <= partition) {
                    videosContainer.addView(view);
                } else {
                    videosContainer2.addView(view);
                }
            }
        }

        // Set last, so the animation can start only once the thumbnails exist.
        playSound = true;
    }

    private void openVideo(ZUProduct product) {
        Intent videoIntent = new Intent(this, VideoActivity.class);

        ZUPlaylist playlist = new ZUPlaylist();
        // Builds a one-item playlist and starts it at index 0.
        playlist.addItem(product);

        videoIntent.putExtra("playlist", playlist);
        videoIntent.putExtra("index", 0);
        startActivityForResult(videoIntent, 0);
    }

    private void openShop(ZUProduct product) {
        Intent checkoutIntent = new Intent(this, ShopActivity.class);
        // Sending the product as an extra requires ZUProduct to be Parcelable or Serializable.
        checkoutIntent.putExtra("checkout:PRODUCT_KEY", product);
        startActivity(checkoutIntent);
    }

    private void animateCharacter() {
        // Prevents a restart while the sound is still playing or before the collection has loaded.
        if (!mPlayer.isPlaying() && playSound) {

            ImageView charPink = ZUFinder.findViewById(this, R.id.hm_pink_char);
            charPink.setBackgroundResource(R.drawable.hm_character_pink_frame1);
            charPink.setBackgroundResource(R.drawable.hm_char);

            // The cast needs hm_char to be an animation-list drawable.
            AnimationDrawable frameAnimation = (AnimationDrawable) charPink.getBackground();
            // The sound starts when the animation starts and the bubbles start when it completes;
            // any exception from start() is printed and the animation goes on.
            frameAnimation.setCallback(new AnimationDrawableCallback(frameAnimation, charPink) {
                @Override
                public void onAnimationComplete() {
                    showBubbles();
                }

                @Override
                public void onAnimationStarted() {
                    try {
                        mPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            firstBubble.setVisibility(View.INVISIBLE);
            secondBubble.setVisibility(View.INVISIBLE);
            thirdBubble.setVisibility(View.INVISIBLE);

            // Resets the sequence so the reveal starts from the first bubble.
            bubbleToShow = 1;
            frameAnimation.start();
        }
    }

    private void showBubbles() {
        // A new Timer is made for each reveal. Its task runs on the timer thread, so view changes
        // are posted with runOnUiThread. Ticks come every 200 ms starting at once: bubble 1 at 0
        // ms, 2 at 200 ms, 3 at 400 ms, and the timer is cancelled on the 600 ms tick.
        timer = new Timer();
        TimerTask te = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        switch (bubbleToShow) {
                            case 1:
                                firstBubble.setVisibility(View.VISIBLE);
                                bubbleToShow++;
                                break;

                            case 2:
                                secondBubble.setVisibility(View.VISIBLE);
                                bubbleToShow++;
                                break;

                            case 3:
                                thirdBubble.setVisibility(View.VISIBLE);
                                bubbleToShow++;
                                break;

                            default:
                                timer.cancel();
                                break;
                        }
                    }
                });

            }
        };

        timer.schedule(te, 0, 200);
    }

}
