/*
 * Writes a message to the Android log at info level under the given tag.
 */
package com.ZalriRo.player;

import android.util.Log;

public class CommTools {
    public static void Log(String tag, String message) {
        Log.i(tag, message);
    }
}
