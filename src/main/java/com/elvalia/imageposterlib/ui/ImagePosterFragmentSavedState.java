/*
 * Holds a single nullable item id as mutable, parcelable state and turns it into an
 * ImagePosterRequestData. The parcel carries only that one string, written by writeToParcel and
 * read back by CREATOR, so those two must change together.
 */
package com.elvalia.imageposterlib.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlinx.parcelize.Parcelize;

@Parcelize
public final class ImagePosterFragmentSavedState implements Parcelable {

    public static final Parcelable.Creator<ImagePosterFragmentSavedState> CREATOR;

    public String itemId;

    /**
     * The no-argument form starts with a null id.
     */
    public ImagePosterFragmentSavedState() {
        this(null);
    }

    public ImagePosterFragmentSavedState(String itemId) {
        this.itemId = itemId;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final ImagePosterRequestData toRequestData() {
        return new ImagePosterRequestData(this.itemId);
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ImagePosterFragmentSavedState)) {
            return false;
        }
        // Objects.equals lets two null ids compare equal without a NullPointerException.
        if(!Objects.equals(this.itemId, ((ImagePosterFragmentSavedState)other).itemId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating two null ids
        // as equal.
        return this.itemId == null ? 0 : this.itemId.hashCode();
    }

    public String toString() {
        return "ImagePosterFragmentSavedState(itemId=" + this.itemId + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.itemId);
    }

    static {
        CREATOR = new Parcelable.Creator<ImagePosterFragmentSavedState>() {
            public final ImagePosterFragmentSavedState createFromParcel(Parcel parcel) {
                // readString returns the null that writeString stored, so a null id survives the
                // round trip.
                return new ImagePosterFragmentSavedState(parcel.readString());
            }

            public final ImagePosterFragmentSavedState[] newArray(int size) {
                return new ImagePosterFragmentSavedState[size];
            }
        };
    }
}
