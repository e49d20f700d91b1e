package br.com.belvizo.zis.UI;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drives a frame animation through its view, and tells when the first frame shows and when the
 * last frame has had its time.
 */
public abstract class AnimationDrawableCallback implements Drawable.Callback {
    private AnimationDrawable animation;
    private View view;
    private boolean started;
    private boolean finished;

    public AnimationDrawableCallback(AnimationDrawable animation, View view) {
        this.animation = animation;
        this.view = view;
        // A drawable holds its callback weakly, so the view keeps this one alive.
        view.setTag(this);
    }

    public abstract void onAnimationStarted();

    public abstract void onAnimationComplete();

    @Override
    public void invalidateDrawable(Drawable who) {
        view.invalidateDrawable(who);

        Drawable current = animation.getCurrent();
        if (!started && current == animation.getFrame(0)) {
            started = true;
            onAnimationStarted();
        }

        int last = animation.getNumberOfFrames() - 1;
        if (!finished && current == animation.getFrame(last)) {
            finished = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAnimationComplete();
                }
            }, animation.getDuration(last));
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.unscheduleDrawable(who, what);
    }
}
