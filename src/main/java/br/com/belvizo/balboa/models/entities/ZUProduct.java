/*
 * Catalogue entry for one video, built from its JSON entry and its collection. Its state comes
 * from several places: free and embedded come from the JSON, purchase is asked of
 * ZUProductManager, download state is whether a file exists at getVideoPath, and the promo is
 * looked up by collection id in ZUPromoManager. Parcelling writes only productID and reads it back
 * by scanning ZUProductManager's objects, so the catalogue must be loaded in the receiving process
 * before anything is unparcelled.
 */
package br.com.belvizo.balboa.models.entities;

import android.content.res.AssetFileDescriptor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.models.managers.ZUPromoManager;
import br.com.belvizo.balboa.support.ZUFileHelper;
import br.com.belvizo.balboa.support.ui.ZUProductView;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * A video of the catalogue. A parcelled product is read back as the catalogue's own instance, so
 * it keeps its collection, its promo and its view.
 */
public class ZUProduct implements Parcelable {
    public String productID;
    public ZUCollection collection;

    /**
     * The view showing this product on the home screen, told about downloads and restores.
     */
    public ZUProductView view;

    private String name;
    private String assets;
    private int order;
    private boolean free;
    private boolean embedded;

    /**
     * Reads every field with opt getters, so absent keys give defaults: free and embedded false,
     * order 0.
     */
    public ZUProduct(ZUCollection collection, String id, JSONObject description) {
        this.collection = collection;
        this.productID = id;
        this.name = description.optString("name");
        this.assets = description.optString("assets");
        this.order = description.optInt("order");
        this.free = description.optBoolean("free");
        this.embedded = description.optBoolean("embedded");
    }

    public String getProductID() {
        return productID;
    }

    public ZUCollection getCollection() {
        return collection;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getAssets() {
        return assets;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public ZUPromo getPromo() {
        return ZUPromoManager.getInstance().getPromoWithCollectionID(collection.getCollectionID());
    }

    /**
     * A free product counts as bought without asking the manager.
     */
    public boolean purchased() {
        return free || ZUProductManager.getInstance().checkPurchaseWithProductID(productID);
    }

    /**
     * Embedded videos are opened from the app's assets through getVideoFileDescriptor and never
     * need a file. Any other video counts as downloaded only when its file exists, and the
     * download manager creates that file only by renaming a complete download into place.
     */
    public boolean downloaded() {
        return embedded || ZUFileHelper.fileExistsAtPath(getVideoPath());
    }

    /**
     * Asynchronous; progress and outcome reach view, not the caller.
     */
    public void download() {
        ZUDownloadManager.getInstance().download(this);
    }

    /**
     * Only tells the view; purchase state is still read from the manager each time it is needed.
     */
    public void restore() {
        if (view != null) {
            view.onRestore();
        }
    }

    /**
     * Removes only the downloaded file, so an embedded product still counts as downloaded
     * afterwards.
     */
    public boolean deleteLocalContent() {
        return ZUFileHelper.removeItemAtPath(getVideoPath());
    }

    public String getVideoPath() {
        // For example, assets "song1" gives the bundles directory followed by /song1.mp4.
        return ZUFileHelper.getBlundesPath() + File.separator + assets + ".mp4";
    }

    public AssetFileDescriptor getVideoFileDescriptor() throws IOException {
        // Opens the .mp4 from the app's assets through the application context; openFd throws
        // IOException for a missing asset or one stored compressed.
        return ZUApplication.getContext().getAssets().openFd(assets + ".mp4");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the id goes into the parcel, so CREATOR must find the same id in the catalogue.
        parcel.writeString(productID);
    }

    public static final Creator<ZUProduct> CREATOR = new Creator<ZUProduct>() {
        @Override
        public ZUProduct createFromParcel(Parcel parcel) {
            String id = parcel.readString();
            // Linear search that returns the shared instance, so the receiver gets the same view
            // and collection; it returns null when no product has the id.
            for (ZUProduct product : ZUProductManager.getInstance().getObjects()) {
                if (product.productID.equals(id)) {
                    return product;
                }
            }
            return null;
        }

        @Override
        public ZUProduct[] newArray(int size) {
            return new ZUProduct[size];
        }
    };
}
