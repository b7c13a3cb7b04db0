/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

/** An error the SDK reports; the plug-in reads nothing from it. */
public class SdkError {
}
