/*
 * A plain mutable holder shared by the loader, grid and pager. Whoever handles the check listener
 * flips the checked flag, and every holder of the same instance sees the change. An instance sent
 * through a Parcel arrives as a new object with the flag as it was when written.
 */
package com.ns.mutiphotochoser.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picked or pickable image: its file path, its type (0 image, 1 other media) and whether it is
 * checked. Parcelable for the gallery's result and fragment arguments, Serializable for the app's
 * intent extras.
 */
public class ImageBean implements Parcelable, Serializable {
    private String path;
    private int type;
    private boolean checked;

    public ImageBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: path, type, then checked as
     * a single byte. Changing only one side breaks unparcelling.
     */
    protected ImageBean(Parcel in) {
        path = in.readString();
        type = in.readInt();
        checked = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The same state as checked. */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        // The boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * CREATOR must be public and static for the platform to rebuild ImageBean objects from a
     * Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
