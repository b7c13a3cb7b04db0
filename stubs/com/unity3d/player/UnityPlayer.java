/*
 * Stand-in for the Unity engine's player view, which the game that loads this plug-in hands in.
 * It is a plain FrameLayout; UnitySendMessage prints each call as one line and keeps it so that a
 * caller can read the messages back.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "UnitySendMessage " + gameObject + " " + methodName + " " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println(line);
    }

    /** The messages sent so far, each as the line printed for it. */
    public static List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
