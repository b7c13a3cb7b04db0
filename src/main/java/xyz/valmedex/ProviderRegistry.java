package xyz.valmedex;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {
    private final Map<String, AdFactory> factories = new HashMap<>();

    /**
     * Returns null when no factory is registered for the key or when the type matches none of the
     * four type names. The type match ignores case.
     */
    public MainThreadPoster resolve(String providerKey, String adType, String placementId, String id) {
        AdFactory factory = factories.get(providerKey);
        if (factory == null) return null;
        if (StringConstants.BANNER_TYPE.equalsIgnoreCase(adType)) return factory.createBanner(placementId);
        if (StringConstants.INTERSTITIAL_TYPE.equalsIgnoreCase(adType)) return factory.createInterstitial(placementId, id);
        if (StringConstants.NATIVE_TYPE.equalsIgnoreCase(adType)) return factory.createNative(placementId);
        if (StringConstants.REWARDED_TYPE.equalsIgnoreCase(adType)) return factory.createRewarded(placementId, id);
        return null;
    }

    public void register(String key, AdFactory factory) {
        // Empty keys and null factories are dropped without notice. Registering an existing key
        // replaces its factory.
        if (TextUtils.isEmpty(key) || factory == null) return;
        factories.put(key, factory);
    }
}
