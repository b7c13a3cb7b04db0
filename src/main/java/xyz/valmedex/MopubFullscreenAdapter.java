package xyz.valmedex;

/**
 * Mopub's full-screen ad under the {@link NativeAd} tag: loaded and shown as
 * {@link MopubInterstitialAdapter} does it.
 */
public class MopubFullscreenAdapter extends MopubInterstitialAdapter implements NativeAd
{
}
