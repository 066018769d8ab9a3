/*
 * Parcelable factory that rebuilds HostBean objects through HostBean's Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.belneren.samba;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a HostBean from a Parcel (HostBean.CREATOR). */
final class HostBeanCreator implements Parcelable.Creator<HostBean> {
    @Override
    public HostBean createFromParcel(Parcel in) {
        return new HostBean(in);
    }

    @Override
    public HostBean[] newArray(int size) {
        return new HostBean[size];
    }
}
