package com.samsung.android.app.spage.service.overlay.deeplink;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The overlay's deep links waiting for their proxy activity (PageOverlayDeepLink): each is kept
 * under its hash code, which the proxy's intent carries, and is handed out once.
 */
public final class DeepLinkRegistry {

    private static final Map<Integer, Consumer<Activity>> LINKS = new ConcurrentHashMap<>();

    private DeepLinkRegistry() {
    }

    public static void register(Consumer<Activity> link) {
        LINKS.put(link.hashCode(), link);
    }

    /** The link registered under hashCode, taken out of the registry; null when none is. */
    public static Consumer<Activity> get(int hashCode) {
        return LINKS.remove(hashCode);
    }
}
