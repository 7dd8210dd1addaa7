/*
 * Formats results as "chartbosst@code:N#data:..." and sends them to the same Unity object and
 * method that EmailFactroy uses.
 */
package com.ZalriRo.player;

import com.unity3d.player.UnityPlayer;

public class UnityMessageTools {
    public static void SendChartBoostMessage(String data, int code) {
        SendMessageToUnity("chartbosst@code:" + code + "#data:" + data);
    }

    public static void SendMessageToUnity(String content) {
        UnityPlayer.UnitySendMessage("[GameManager]", "AndroidToUnity", content);
    }
}
