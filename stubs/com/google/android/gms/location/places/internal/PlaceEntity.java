// Stand-in for the place that the place picker answers with, read back from a Parcel.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.location.places.b;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceEntity implements b, SafeParcelable {
    public static final Parcelable.Creator<PlaceEntity> CREATOR = new Parcelable.Creator<PlaceEntity>() {
        @Override
        public PlaceEntity createFromParcel(Parcel in) {
            // This reads only writeToParcel's four fields, not Play services' parcel layout.
            String name = in.readString();
            String address = in.readString();
            return new PlaceEntity(name, address, new LatLng(in.readDouble(), in.readDouble()));
        }

        @Override
        public PlaceEntity[] newArray(int size) {
            return new PlaceEntity[size];
        }
    };

    private final String name, address;
    private final LatLng latLng;

    public PlaceEntity(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    @Override
    public CharSequence a() {
        return address;
    }

    @Override
    public CharSequence b() {
        return name;
    }

    @Override
    public LatLng c() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(address);
        out.writeDouble(latLng.b);
        out.writeDouble(latLng.c);
    }
}
