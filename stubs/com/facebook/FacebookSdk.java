/*
 * Stand-in for the Facebook SDK's entry point, which can't be had here: it prints each logging
 * behaviour that is turned on.
 */
package com.facebook;

public class FacebookSdk {
    public static void addLoggingBehavior(LoggingBehavior behavior) {
        System.out.println("FacebookSdk addLoggingBehavior " + behavior);
    }
}
