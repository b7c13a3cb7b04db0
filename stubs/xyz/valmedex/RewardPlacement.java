/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

/** The reward of a rewarded video; the plug-in reads nothing from it. */
public class RewardPlacement {
}
