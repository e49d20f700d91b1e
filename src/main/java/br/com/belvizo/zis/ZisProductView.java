/*
 * Draws one product tile with its thumbnail, a press overlay, a name coloured by product order,
 * lock and downloading overlays, and a download progress bar. The overlays are chosen from the
 * product's purchased and downloaded flags. A tap plays a sound and then opens the video, starts a
 * download or opens the shop. The download callbacks from the base view swap the overlays, toggle
 * whether the thumbnail is clickable and drive the progress bar. All images are found by name from
 * the product's assets value, such as "hm_th_abc_normal" for assets "abc".
 */
package br.com.belvizo.zis;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.zis.UI.Font;
import br.com.belvizo.zis.managers.TextColorManager;

/**
 * View sublcass to ZisApplication product
 */
public class ZisProductView extends ZUProductView {
    /**
     * These four views are looked up once in setupInterface and reused by every download callback
     * below.
     */
    private ImageView thumb;
    private ImageView lock;
    private ImageView downloading;
    private ProgressBar progressBar;

    public ZisProductView(Context context, ZUProduct product) {
        super(context, product);

        // setupInterface reads this.product, so it is called after super has run.
        this.setupInterface();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.zis_product_view;
    }

    /**
     * Load texts, fonts and interface
     */
    private void setupInterface() {
        this.thumb = ZUFinder.findViewById(this, R.id.hm_thumb);
        this.lock = ZUFinder.findViewById(this, R.id.hm_lock);
        this.downloading = ZUFinder.findViewById(this, R.id.hm_downloading);
        this.progressBar = ZUFinder.findViewById(this, R.id.download_progressbar);
        TextView title = ZUFinder.findViewById(this, R.id.hm_title);

        final ImageView press = ZUFinder.findViewById(this, R.id.hm_pressed);
        int pressResouce = this.getResources().getIdentifier(
                "hm_th_" + this.product.getAssets() + "_pressed",
                "drawable",
                this.getContext().getPackageName()
        );

        press.setImageResource(pressResouce);

        // The colour is looked up by name from the product's order, then turned into a color
        // resource ID. The title text and both progress bar drawables all use it.
        String textColorString = TextColorManager.getInstance().getTextColor(this.product.getOrder());
        final int textColor = this.getResources().getIdentifier(textColorString, "color", this.getContext().getPackageName());


        // An unpurchased product gets the locked overlay. A purchased product that is not yet
        // downloaded gets the downloading icon. A product that is purchased and downloaded shows
        // neither.
        if (!this.product.purchased()) {
            int lockId = this.getResources().getIdentifier(
                    "hm_th_" + this.product.getAssets() + "_locked",
                    "drawable",
                    this.getContext().getPackageName()
            );
            this.lock.setImageResource(lockId);
            this.lock.setVisibility(View.VISIBLE);
        } else if (!this.product.downloaded()) {
            this.downloading.setVisibility(View.VISIBLE);
        }


        // Only an enabled-state entry is registered, so the thumbnail image is drawn while the
        // view is enabled.
        StateListDrawable states = new StateListDrawable();
        int drawableId = this.getResources().getIdentifier(
                "hm_th_" + this.product.getAssets() + "_normal",
                "drawable",
                this.getContext().getPackageName()
        );
        states.addState(new int[]{android.R.attr.state_enabled}, this.getResources().getDrawable(drawableId));
        this.thumb.setImageDrawable(states);


        // On press the thumbnail dims to 30% and the pressed image is shown. Up, cancel and
        // hover-exit undo both changes.
        this.thumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ZisProductView.this.thumb.setAlpha(0.3f);
                        press.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        ZisProductView.this.thumb.setAlpha(1.0f);
                        press.setVisibility(View.INVISIBLE);
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener below still fires.
                return false;
            }
        });

        this.thumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player releases itself when playback completes. If creating or starting it
                // throws, the exception is printed and the click goes on to the product handling
                // below.
                MediaPlayer mp = MediaPlayer.create(ZisProductView.this.getContext(), R.raw.bubble);
                try {
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The branches are checked in order, so a downloaded product always opens the
                // video. Only purchased, not yet downloaded products start a download, and
                // unpurchased ones open the shop.
                if (ZisProductView.this.product.downloaded()) {
                    ZisProductView.this.onProductClickListener.openVideoWithProduct(ZisProductView.this.product);
                } else if (ZisProductView.this.product.purchased() && !ZisProductView.this.product.downloaded()) {
                    ZisProductView.this.product.download();
                } else if (!ZisProductView.this.product.purchased()) {
                    ZisProductView.this.onProductClickListener.openShopWithProduct(ZisProductView.this.product);
                }
            }
        });

        title.setText(this.product.getName());
        title.setTypeface(Font.arialRounded);
        title.setTextColor(this.getResources().getColor(textColor));


        // A tile built while its product is still downloading, for example when the list is
        // rebuilt, goes straight into the started state so its overlays and bar match.
        if (ZUDownloadManager.getInstance().isDownloadingProduct(this.product)) {
            this.onDowloadStarted();
        }

        // mutate() gives this tile its own copy of the drawable, so setting this product's colour
        // does not change other views that load the same resource.
        GradientDrawable bgProgressBar = (GradientDrawable) this.getResources().getDrawable(R.drawable.hm_progress_bg).mutate();
        bgProgressBar.setColor(this.getResources().getColor(textColor));
        this.progressBar.setBackgroundDrawable(bgProgressBar);

        GradientDrawable progressDrawable = (GradientDrawable) this.getResources().getDrawable(R.drawable.hm_progress_fill).mutate();
        progressDrawable.setStroke(1, this.getResources().getColor(textColor));
        // The fill is clipped horizontally from the start edge according to the bar's level. At
        // progress 40 of a maximum of 100, for example, 40% of the width is shown.
        ClipDrawable fill = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        this.progressBar.setProgressDrawable(fill);

    }


    @Override
    public void onDowloadStarted() {
        super.onDowloadStarted();
        // The thumbnail cannot be clicked while a download runs, so a second tap cannot start
        // another download or open the video early.
        this.thumb.setClickable(false);

        this.downloading.setVisibility(View.VISIBLE);
        this.lock.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDowloadFinished() {
        super.onDowloadFinished();
        this.thumb.setClickable(true);
        this.downloading.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.INVISIBLE);
        // Resetting to 0 makes the next download start with an empty bar.
        this.progressBar.setProgress(0);
    }

    @Override
    public void onDownloadFailed() {
        super.onDownloadFailed();
        // A failed download leaves this view in the same state as a finished one: clickable,
        // overlays hidden, bar reset.
        this.thumb.setClickable(true);
        this.downloading.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.progressBar.setProgress(0);
    }

    @Override
    public void onProgress(long soFar, long total) {
        super.onProgress(soFar, total);

        // The value is a percentage: soFar 250 of total 1000 gives 0.25 × 100 = 25. The division
        // is done in double before the int cast, so the fraction is not truncated to 0.
        this.progressBar.setProgress((int) ((soFar * 1.0 / total) * 100));
    }

    @Override
    public void onRestore() {
        super.onRestore();
        // Restored purchases unlock the tile by making the thumbnail clickable again and hiding
        // the lock.
        this.thumb.setClickable(true);
        this.lock.setVisibility(View.INVISIBLE);
    }

}
