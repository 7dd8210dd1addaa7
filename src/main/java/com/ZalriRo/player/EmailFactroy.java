/*
 * Static bridge methods that act on UnityPlayer.currentActivity: they open an email chooser, end
 * the process, query the package manager, launch TakePhotoActivity, use the clipboard, read a
 * hardware address and drive NotifacotryServer through cmd-coded intents. Calls that return a
 * value reply at once. The advertising-id lookup replies later, through SendMessageToUnity, as a
 * "tag@code:N#data:value" string sent to the [GameManager] object. Notification start and end
 * events reach Unity only after RegistRecive has registered MyReciveMessage for the action that
 * Notifi names as reciveName.
 */
package com.ZalriRo.player;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;

public class EmailFactroy {
    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle mailto in the chooser, and the
     * subject and body travel as extras.
     */
    public static void SendEmail(String to, String subject, String body) {
        Intent myIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        myIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        myIntent.putExtra(Intent.EXTRA_TEXT, body);
        Log.d("EamilFactroy", "start choose send Email app");
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(myIntent, "Please Select Email App"));
    }

    // 退出游戏
    public static void QuitGame() {
        // Ends this process at once, without finishing the activity first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns true only when the package manager knows the name. A null or empty name returns
     * false without a lookup, and NameNotFoundException also gives false.
     */
    public static boolean IsInstallApp(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        try {
            PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
            packageManager.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * The type and fileName values are only carried as extras, for TakePhotoActivity to read.
     */
    public static void TakePhoto(int type, String fileName) {
        Intent intent = new Intent(UnityPlayer.currentActivity, TakePhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fileName", fileName);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Any failure, such as a missing clipboard service, is only logged, and nothing is copied.
     */
    public static void CopyToClipBoard(String content) {
        try {
            //得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } catch (Exception e) {
            CommTools.Log("copy to clipbord error:", e.toString());
        }
    }

    /**
     * Tries eth1 first and then wlan0. It returns an empty string when neither interface exists or
     * when any exception occurs.
     */
    public static String GetMacaddr() {

        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            byte[] address = networkInterface.getHardwareAddress();
            // Each byte becomes two upper-case hex digits and a colon, and negative bytes print
            // unsigned. For example, bytes 0x0A and -1 give "0A:FF:", and the trailing colon is
            // then removed to give "0A:FF".
            for (byte b : address) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (Exception e) {
            CommTools.Log("get macaddr is err；", e.toString());
            return "";
        }

    }

    //获取GoogleADID Google id
    public static void GetGoogleAdId() {
        // Runs on a new thread, so the caller gets no return value. Unity later receives code 1
        // with the id, or code 2 with "error" if anything throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SendMessageToUnity("getadid@code:1#data:"
                            + AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity).getId());
                } catch (Exception e) {
                    SendMessageToUnity("getadid@code:2#data:error");
                }
            }
        }).start();
    }

    /**
     * The cmd value Cmd_NotifiService selects the scheduling path in the service. reciveName
     * equals the action that RegistRecive filters on, which lets the service's broadcasts come
     * back to MyReciveMessage.
     */
    public static void Notifi(int seconds, String title, String content){
        Intent intent = new Intent(UnityPlayer.currentActivity, NotifacotryServer.class);
        String packgeName = UnityPlayer.currentActivity.getPackageName();

        intent.putExtra("cmd", AppConstValue.Cmd_NotifiService);
        intent.putExtra("time", seconds);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("pakgName", packgeName);
        // If the resource is missing, GetResStringValue throws, so no service intent is sent.
        intent.putExtra("pendingName", GetResStringValue(AppConstValue.packageNameXmlKey));
        intent.putExtra("reciveName", "com.ZalriRo.player.MyReciveMessage");
        UnityPlayer.currentActivity.startService(intent);
    }

    /**
     * notifiId names which notification the service should remove with Cmd_RemoveNotifi.
     */
    public static void RemoveNotifi(int notifiId){
        Intent intent = new Intent(UnityPlayer.currentActivity, NotifacotryServer.class);
        intent.putExtra("cmd", AppConstValue.Cmd_RemoveNotifi);
        intent.putExtra("notifiId", notifiId);
        UnityPlayer.currentActivity.startService(intent);
    }

    /**
     * Sends only the cmd, with no id, because Cmd_RemoveAllNotifi applies to every notification.
     */
    public static void RemoveAll(){
        Intent intent = new Intent(UnityPlayer.currentActivity, NotifacotryServer.class);
        intent.putExtra("cmd", AppConstValue.Cmd_RemoveAllNotifi);
        UnityPlayer.currentActivity.startService(intent);
    }

    /**
     * Each call registers a new receiver instance for the same action.
     */
    public static void RegistRecive(){
        MyReciveMessage receiver = new MyReciveMessage();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ZalriRo.player.MyReciveMessage");
        UnityPlayer.currentActivity.registerReceiver(receiver, filter);
    }

    /**
     * Resolves a string resource by name at run time. getIdentifier returns 0 when the name is
     * unknown, and getString then throws Resources.NotFoundException.
     */
    public static String GetResStringValue(String valueName)
    {
        Activity cTx = UnityPlayer.currentActivity;
        int id = cTx.getResources().getIdentifier(valueName, "string", cTx.getPackageName());
        return cTx.getResources().getString(id);
    }

    public static void SendMessageToUnity(String content)
    {
        UnityPlayer.UnitySendMessage("[GameManager]", "AndroidToUnity", content);
    }
}
