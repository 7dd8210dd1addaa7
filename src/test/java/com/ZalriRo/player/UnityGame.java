/*
 * Plays the app's caller one pipe-separated line at a time and calls the named static methods
 * reflectively. It then keeps Robolectric's main looper, started services, started activities and
 * new threads running until none is busy. Afterwards it prints any change in notifications,
 * clipboard or process kill. Camera and gallery results are faked from the path given by the last
 * photo line.
 */
package com.ZalriRo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

// The start (README.md): plays the Unity game's part; after each line it does what Android does for the app
// and prints what the user sees.
@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last printed state per item. The starting values keep an unchanged first state
     * from printing: no notifications, an empty clipboard, and a process that was not killed.
     */
    private final Map<String, String> seen = new HashMap<>(Map.of("notifications", "", "clipboard", "null", "killed", "false"));
    private ServiceController<NotifacotryServer> server;
    private Activity activity;
    private String photo;

    @Before
    public void start() {
        ShadowLog.stream = System.out;
        activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        // An intent with no component, like the advertising-id one, binds to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(null, new AdvertisingIdService()); // the device's Play services
    }

    @Test
    public void play() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) run(line);
    }

    void run(String line) throws Exception {
        System.out.println("> " + line);
        // The -1 limit keeps trailing empty fields, so "X|m|" passes one empty string argument.
        String[] parts = line.split("\\|", -1);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // wait|N advances the main looper clock by N seconds and fires the messages due by then,
        // such as delayed notifications.
        if (parts[0].equals("wait")) ShadowLooper.idleMainLooper(Long.parseLong(parts[1]), TimeUnit.SECONDS);
        else if (parts[0].equals("photo")) photo = parts[1];
        else for (Method method : Class.forName(parts[0]).getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(parts[1]) || types.length != parts.length - 2) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) args[i] = types[i] == int.class ? Integer.valueOf(parts[i + 2]) : parts[i + 2];
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) System.out.println("returned: " + result);
        }
        // the main looper, the app's service and activities, and the threads that the call started run until done
        for (boolean busy = true; busy; ) {
            ShadowLooper.idleMainLooper();
            busy = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
                if (intent.getComponent() == null) continue; // Play services, bound
                // A single controller is kept, so later commands reach the same NotifacotryServer
                // with its pending messages and its id counter.
                if (server == null) server = Robolectric.buildService(NotifacotryServer.class, intent).create();
                server.withIntent(intent).startCommand(0, 0);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; busy = true) open(intent);
            // A live thread that the call started keeps the loop going. join(20) gives it time,
            // and anything it posts to the main looper runs on the next pass.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && !thread.isDaemon()) {
                    thread.join(20);
                    busy = true;
                }
            }
        }
        String notifications = "";
        for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            notifications += "[" + shown.extras.get(Notification.EXTRA_TITLE) + " | " + shown.extras.get(Notification.EXTRA_TEXT)
                    + " | a tap opens " + shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName() + "]";
        }
        show("notifications", notifications);
        show("clipboard", String.valueOf(app.getSystemService(ClipboardManager.class).getText()));
        show("killed", String.valueOf(ShadowProcess.wasKilled(android.os.Process.myPid())));
    }

    private void open(Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (intent.getComponent() != null) {
            activity = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(Intent.ACTION_PICK)) {
            System.out.println(action + " answered with " + photo);
            // No photo set means a cancel. A pick gets a file Uri, and a capture gets the decoded
            // Bitmap in the data extra, which is what TakePhotoActivity reads.
            Intent data = photo == null ? null : action.equals(Intent.ACTION_PICK) ? new Intent().setData(Uri.fromFile(new File(photo)))
                    : new Intent().putExtra("data", BitmapFactory.decodeFile(photo));
            shadowOf(activity).receiveResult(intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            // Each photo line answers only one request.
            photo = null;
        } else {
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("started: " + action + " " + (chosen == null ? intent : chosen).toUri(0));
        }
    }

    private void show(String what, String now) {
        // put returns the previous value, so an item is printed only when it has changed.
        if (!now.equals(seen.put(what, now))) System.out.println(what + ": " + now);
    }
}
