/*
 * Carries one named page link of a tournament and packs it into a Parcel, so lists of it can
 * travel inside a parceled Tournament.
 */
package com.valrenex.tournament.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One public-info entry of a tournament: a page shown under its name in the in-app browser.
 */
public class PublicInfo implements Parcelable {
    private String name;
    private String url;

    public static final Parcelable.Creator<PublicInfo> CREATOR = new Parcelable.Creator<PublicInfo>() {
        @Override
        public PublicInfo createFromParcel(Parcel in) {
            PublicInfo pi = new PublicInfo();
            // Fields are read in the order writeToParcel writes them, name then url; changing one
            // order without the other swaps the values.
            pi.name = in.readString();
            pi.url = in.readString();
            return pi;
        }

        @Override
        public PublicInfo[] newArray(int size) {
            return new PublicInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
