package xyz.valmedex;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {
    private final Map<String, AdFactory> factories = new HashMap<>();

    /**
     * Returns null when no factory is registered for the key or when the title matches none of the
     * four type names. The title match ignores case.
     */
    public MainThreadPoster resolve(String providerKey, String title, String description, String param) {
        AdFactory factory = factories.get(providerKey);
        if (factory == null) return null;
        if (StringConstants.AD_TYPE.equalsIgnoreCase(title)) return factory.createAd(description);
        if (StringConstants.AD_ID_TYPE.equalsIgnoreCase(title)) return factory.createAdWithId(description, param);
        if (StringConstants.BANNER_TYPE.equalsIgnoreCase(title)) return factory.createBanner(description);
        if (StringConstants.BANNER_ID_TYPE.equalsIgnoreCase(title)) return factory.createBannerWithId(description, param);
        return null;
    }

    public void register(String key, AdFactory factory) {
        // Empty keys and null factories are dropped without notice. Registering an existing key
        // replaces its factory.
        if (TextUtils.isEmpty(key) || factory == null) return;
        factories.put(key, factory);
    }
}
