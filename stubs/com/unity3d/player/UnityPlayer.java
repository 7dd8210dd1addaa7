// Stand-in for the Unity engine, not to be had here: the game's activity, and the messages it hears.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Prints only; Unity invokes the method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
    }
}
