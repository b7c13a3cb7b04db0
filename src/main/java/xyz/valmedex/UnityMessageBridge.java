/*
 * Relays string messages to Unity through UnityPlayer.UnitySendMessage, holding them in a static
 * FIFO queue while the activity is not resumed. The host activity must call onResume and onPause
 * so the resumed flag stays current; send and onResume then drain the queue in arrival order.
 * Reflection helpers look for a UnityPlayer field on the activity's class.
 */
package xyz.valmedex;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.LinkedList;

public class UnityMessageBridge {
    /**
     * Shared by all callers; offer adds at the tail and poll takes from the head, so delivery
     * order matches send order.
     */
    private static final LinkedList<PendingMessage> pendingMessages = new LinkedList<>();
    private static boolean started;
    private static boolean resumed;

    public static void onStop(Activity activity) {
        started = false;
    }

    public static UnityPlayer findUnityPlayer(Activity activity) {
        try {
            // getDeclaredFields covers only fields declared by the activity's own class, not
            // inherited ones, and the first field whose type is exactly UnityPlayer wins, since ==
            // does not match subclasses.
            Field[] fields = activity.getClass().getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
                Field f = fields[index];
                if (f.getType() == UnityPlayer.class) {
                    f.setAccessible(true);
                    return (UnityPlayer)f.get(activity);
                }
            }
        } catch (Exception e) {
        }

        // Reached when no matching field exists or reflection throws, because the exception is
        // swallowed.
        return null;
    }

    // Queued messages are delivered only while the activity is resumed.
    public static void flushPending() {
        if (resumed) {
            PendingMessage msg;
            while((msg = pendingMessages.poll()) != null) {
                UnityPlayer.UnitySendMessage(msg.target, msg.methodName, msg.data);
            }
        }
    }

    public static void send(String target, String methodName, String data) {
        // Queued even when resumed, so a new message never overtakes older pending ones.
        pendingMessages.offer(new PendingMessage(target, methodName, data));
        flushPending();
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onResume(Activity activity) {
        // Set before flushing, otherwise flushPending would still see false and leave messages
        // queued.
        resumed = true;
        flushPending();
    }

    public static void onStart(Activity activity) {
        started = true;
        flushPending();
    }

    public static boolean hasUnityPlayer(Activity activity) {
        try {
            Field[] fields = activity.getClass().getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
                Field f = fields[index];
                // Same search as findUnityPlayer, without making the field accessible or reading
                // it.
                if (f.getType() == UnityPlayer.class) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    static class PendingMessage {
        private final String target;
        private final String methodName;
        private final String data;

        private PendingMessage(String target, String methodName, String data) {
            this.target = target;
            this.methodName = methodName;
            this.data = data;
        }
    }
}
