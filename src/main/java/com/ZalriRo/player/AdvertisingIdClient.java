/*
 * Fetches the advertising id by binding to the Play services service, waiting up to ten seconds
 * for its binder, and making one raw Parcel call whose reply string becomes Info. The binder
 * arrives through a main-thread callback, so this must run off the main thread. It always unbinds
 * afterwards.
 */
package com.ZalriRo.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Asks Google Play services' advertising-id service for the id; not on the main thread
public class AdvertisingIdClient {
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        final LinkedBlockingQueue<IBinder> binder = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // bindService is false when no package answers the action, so the call fails at once
        // instead of waiting the full ten seconds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) throw new IllegalStateException("no Play services");
        try {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.poll(10, TimeUnit.SECONDS).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply, before the id
            // string is read.
            reply.readException();
            return new Info(reply.readString());
        } finally {
            context.unbindService(connection);
        }
    }
}
