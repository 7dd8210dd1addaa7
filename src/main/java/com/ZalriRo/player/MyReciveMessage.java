/*
 * Turns broadcasts that carry a "bundle" extra into Unity messages. Type 1 sends "notifi@code:1"
 * and type 2 sends "notifi@code:2", each with the notifiId as data, and a missing intent or bundle
 * is ignored.
 */
package com.ZalriRo.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyReciveMessage extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) return;

        // The default of 0 matches neither type, so such a broadcast is logged and nothing more.
        int Id = bundle.getInt("id", 0);
        CommTools.Log("notifi unity", "revcie a notifi broadcastMessage id:" + Id);
        //开始了
        if (Id == AppConstValue.BroadcastType_StartNotifi) {
            int notifiId = bundle.getInt("notifiId", 0);
            EmailFactroy.SendMessageToUnity("notifi@code:1#data:" + notifiId);
        }

        if (Id == AppConstValue.BroadcastType_EndNotifi) {
            int notifiId = bundle.getInt("notifiId", 0);
            EmailFactroy.SendMessageToUnity("notifi@code:2#data:" + notifiId);
        }
    }
}
