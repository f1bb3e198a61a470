/*
 * Carries settings for a share screen: an optional nested ProConfig holding one integer image
 * resource, and a flag for showing a native ad. Both classes are parcelable value types whose
 * equals, hashCode and toString use every field. The outer parcel layout is a presence marker int
 * for proConfig (0 for null, or 1 followed by ProConfig's own int), then the flag as an int.
 * CREATOR reads these values back in exactly that order.
 */
package com.elvalia.imagesharelib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlinx.parcelize.Parcelize;

@Parcelize
public final class ShareFragmentConfig implements Parcelable {

    public static final Parcelable.Creator<ShareFragmentConfig> CREATOR;

    public final ProConfig proConfig;
    public final boolean showNativeAd;

    @Parcelize
    public static final class ProConfig implements Parcelable {

        public static final Parcelable.Creator<ProConfig> CREATOR;

        public final int proCardImageRes;

        public ProConfig(int proCardImageRes) {
            this.proCardImageRes = proCardImageRes;
        }

        public final int getProCardImageRes() {
            return this.proCardImageRes;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if(this == other) {
                return true;
            }
            if(!(other instanceof ProConfig)) {
                return false;
            }
            if(this.proCardImageRes != ((ProConfig)other).proCardImageRes) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // The int itself serves as the hash, which stays consistent with equals comparing only
            // this field.
            return this.proCardImageRes;
        }

        public String toString() {
            return "ProConfig(proCardImageRes=" + this.proCardImageRes + ")";
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(this.proCardImageRes);
        }

        static {
            CREATOR = new Parcelable.Creator<ProConfig>() {
                public final ProConfig createFromParcel(Parcel parcel) {
                    return new ProConfig(parcel.readInt());
                }

                public final ProConfig[] newArray(int size) {
                    return new ProConfig[size];
                }
            };
        }
    }

    /**
     * Defaults to no ProConfig and the native ad shown.
     */
    public ShareFragmentConfig() {
        this(null, true);
    }

    public ShareFragmentConfig(ProConfig proConfig, boolean showNativeAd) {
        this.proConfig = proConfig;
        this.showNativeAd = showNativeAd;
    }

    public final ProConfig getProConfig() {
        return this.proConfig;
    }

    public final boolean getShowNativeAd() {
        return this.showNativeAd;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ShareFragmentConfig)) {
            return false;
        }
        if(!Objects.equals(this.proConfig, ((ShareFragmentConfig)other).proConfig)) {
            return false;
        }
        if(this.showNativeAd != ((ShareFragmentConfig)other).showNativeAd) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.proConfig == null ? 0 : this.proConfig.hashCode();
        int showNativeAdHash = this.showNativeAd ? 1 : 0;

        // Standard multiply-by-31 combination, for example a null proConfig with showNativeAd true
        // gives 0 * 31 + 1 = 1, and ProConfig(5) with false gives 5 * 31 + 0 = 155.
        return hashCode * 31 + showNativeAdHash;
    }

    public String toString() {
        return "ShareFragmentConfig(proConfig=" + this.proConfig + ", showNativeAd=" + this.showNativeAd + ")";
    }

    public void writeToParcel(Parcel out, int flags) {
        if(this.proConfig == null) {
            // The marker lets the reader tell an absent ProConfig apart from a present one without
            // trying to read an int that was never written.
            out.writeInt(0);
        }
        else {
            out.writeInt(1);
            // ProConfig's int is written inline right after the marker, so the reader must call
            // ProConfig.CREATOR directly instead of reading a nested parcelable.
            this.proConfig.writeToParcel(out, flags);
        }

        // The boolean is stored as 1 or 0, and on read any non-zero value becomes true.
        out.writeInt(this.showNativeAd ? 1 : 0);
    }

    static {
        CREATOR = new Parcelable.Creator<ShareFragmentConfig>() {
            public final ShareFragmentConfig createFromParcel(Parcel parcel) {
                // Java evaluates arguments left to right, so the marker and ProConfig are read
                // before the flag, matching the write order; swapping the two arguments would
                // misread the parcel.
                return new ShareFragmentConfig((parcel.readInt() == 0 ? null : ProConfig.CREATOR.createFromParcel(parcel)), parcel.readInt() != 0);
            }

            public final ShareFragmentConfig[] newArray(int size) {
                return new ShareFragmentConfig[size];
            }
        };
    }
}
