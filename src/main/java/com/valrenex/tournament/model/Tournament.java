/*
 * Holds one tournament's details and its list of PublicInfo pages, read through getters. It
 * flattens them into a Parcel, so a whole tournament can be passed between screens as an intent
 * extra or kept in saved state.
 */
package com.valrenex.tournament.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tournament as returned as JSON by the REST API. It is Parcelable so that it can travel in
 * intents and saved state.
 */
public class Tournament implements Parcelable {
    private String id;
    private String name;
    private String date;
    private String location;
    private String logoUrl;
    private String backgroundImageUrl;
    private List<PublicInfo> publicInfo;

    public static final Parcelable.Creator<Tournament> CREATOR = new Parcelable.Creator<Tournament>() {
        @Override
        public Tournament createFromParcel(Parcel in) {
            Tournament t = new Tournament();
            // Reads must follow writeToParcel's order exactly: the six strings in declaration
            // order, then the typed list.
            t.id = in.readString();
            t.name = in.readString();
            t.date = in.readString();
            t.location = in.readString();
            t.logoUrl = in.readString();
            t.backgroundImageUrl = in.readString();
            // Each element is rebuilt through PublicInfo.CREATOR, so this list holds new objects
            // rather than the ones written; a null list written by writeTypedList comes back as
            // null.
            t.publicInfo = in.createTypedArrayList(PublicInfo.CREATOR);
            return t;
        }

        @Override
        public Tournament[] newArray(int size) {
            return new Tournament[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public List<PublicInfo> getPublicInfo() {
        return publicInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(location);
        dest.writeString(logoUrl);
        dest.writeString(backgroundImageUrl);
        // Writes a count, then each PublicInfo's own writeToParcel output, which
        // createTypedArrayList reads back.
        dest.writeTypedList(publicInfo);
    }
}
