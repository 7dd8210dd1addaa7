/*
 * Schedules local notifications for another app and reports back by broadcast. Each request gets
 * the next id and a start broadcast. When its delay runs out, handleMessage posts the notification
 * and sends an end broadcast. Removing by id drops both the pending message and any shown
 * notification. The id counter and the pending messages live only in this instance, so they start
 * over if the service is recreated.
 */
package com.ZalriRo.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

// Counts each notification down on the main looper, as a message whose what is its notifiId
public class NotifacotryServer extends Service implements Handler.Callback {
    private final Handler handler = new Handler(this);
    private NotificationManager manager;
    private int lastNotifiId = 0;

    @Override
    public void onCreate() {
        manager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists only updates it, so each onCreate may repeat
        // this.
        manager.createNotificationChannel(new NotificationChannel("notifi", "notifi", NotificationManager.IMPORTANCE_DEFAULT));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int cmd = intent.getIntExtra("cmd", AppConstValue.Cmd_DefaultValue);
        if (cmd == AppConstValue.Cmd_NotifiService) {
            SendNotifiBroadcast(intent, AppConstValue.BroadcastType_StartNotifi, ++lastNotifiId);
            // The delay is the time extra in seconds, or 0 when it is absent; for time 5 the
            // message fires 5000 ms later. The Intent rides in msg.obj, so the title and text are
            // read only when it fires.
            handler.sendMessageDelayed(handler.obtainMessage(lastNotifiId, intent), intent.getIntExtra("time", 0) * 1000L);
        } else if (cmd == AppConstValue.Cmd_RemoveNotifi) {
            int notifiId = intent.getIntExtra("notifiId", 0);
            handler.removeMessages(notifiId);
            manager.cancel(notifiId);
        } else if (cmd == AppConstValue.Cmd_RemoveAllNotifi) {
            // A null token matches every message of this handler.
            handler.removeCallbacksAndMessages(null);
            manager.cancelAll();
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        Intent open = new Intent().setClassName(intent.getStringExtra("pakgName"), intent.getStringExtra("pendingName"));
        manager.notify(msg.what, new Notification.Builder(this, "notifi").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title")).setContentText(intent.getStringExtra("content"))
                .setContentIntent(PendingIntent.getActivity(this, msg.what, open, PendingIntent.FLAG_IMMUTABLE)).build());
        SendNotifiBroadcast(intent, AppConstValue.BroadcastType_EndNotifi, msg.what);
        return true;
    }

    private void SendNotifiBroadcast(Intent intent, int id, int notifiId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("notifiId", notifiId);
        sendBroadcast(new Intent(intent.getStringExtra("reciveName")).setPackage(intent.getStringExtra("pakgName"))
                .putExtra("bundle", bundle));
    }
}
