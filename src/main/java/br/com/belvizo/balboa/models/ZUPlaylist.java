/*
 * Ordered list of products handed to the video activity. Parcelling writes the list with
 * writeTypedList, and each product stores only its id through ZUProduct.writeToParcel. Reading
 * rebuilds the list with ZUProduct.CREATOR, so the products come back as the catalogue's own
 * instances.
 */
package br.com.belvizo.balboa.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * The products the video player plays, in order.
 */
public class ZUPlaylist implements Parcelable {
    private ArrayList<ZUProduct> itens = new ArrayList<>();

    public ZUPlaylist() {
    }

    public void addItem(ZUProduct product) {
        itens.add(product);
    }

    /**
     * Returns the live list, so changes to it change the playlist.
     */
    public ArrayList<ZUProduct> getItens() {
        return itens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(itens);
    }

    public static final Creator<ZUPlaylist> CREATOR = new Creator<ZUPlaylist>() {
        @Override
        public ZUPlaylist createFromParcel(Parcel parcel) {
            ZUPlaylist playlist = new ZUPlaylist();
            // Fills the new playlist's list directly; a product whose id is no longer in the
            // catalogue comes back as a null entry.
            parcel.readTypedList(playlist.itens, ZUProduct.CREATOR);
            return playlist;
        }

        @Override
        public ZUPlaylist[] newArray(int size) {
            return new ZUPlaylist[size];
        }
    };
}
