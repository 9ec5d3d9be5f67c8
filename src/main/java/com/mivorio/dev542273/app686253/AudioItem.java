/*
 * Carries one audio URI string through a Parcel: writeToParcel writes just that string and CREATOR
 * reads it back into a new item, so the two must stay in step.
 */
package com.mivorio.dev542273.app686253;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the audio service, named by its URI.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // A null uri written by writeString comes back as null.
            return new AudioItem(in.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    final String uri;

    public AudioItem(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }
}
