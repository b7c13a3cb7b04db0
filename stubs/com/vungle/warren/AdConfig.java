/*
 * Stand-in for the Vungle SDK's play options (see Vungle); the plug-in sets none.
 */
package com.vungle.warren;

public class AdConfig {
}
