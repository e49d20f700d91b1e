package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import br.com.belvizo.balboa.models.entities.ZUProduct;

/**
 * Thumbnail of a product. It becomes the product's view, so the download manager and restores
 * report to it; subclasses show those states.
 */
public abstract class ZUProductView extends FrameLayout {
    protected ZUProduct product;
    public OnProductClickListener onProductClickListener;

    public interface OnProductClickListener {
        void openShopWithProduct(ZUProduct product);

        void openVideoWithProduct(ZUProduct product);
    }

    public ZUProductView(Context context, ZUProduct product) {
        super(context);
        this.product = product;
        product.view = this;
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
    }

    protected abstract int getLayoutResourceId();

    // The state hooks below have nothing to show in the base view.

    public void onDowloadStarted() {
    }

    public void onDowloadFinished() {
    }

    public void onDownloadFailed() {
    }

    public void onProgress(long soFar, long total) {
    }

    public void onRestore() {
    }
}
