// Stand-in for Google Play services' advertising-id service, not to be had here: answers this device's id.
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    /**
     * New random id per run; the real one persists.
     */
    private static final String ID = UUID.randomUUID().toString();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION) return false;
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        reply.writeString(ID);
        return true;
    }
}
