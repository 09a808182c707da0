/*
 * Builds the full list of registered companion apps by joining the five CorpAppRegistry groups
 * into a single list.
 */
package app.weather;

import com.samsung.android.weather.api.entity.weather.internal.CorpApp;

import java.util.List;

public abstract class CorpAppCatalog {
    static {
        kotlin.LazyKt.lazy(WeatherApiProvider.INSTANCE);
    }

    public static List<CorpApp> getCorpApps() {
        // Each plus returns a new list, so the registry lists stay unchanged; the order is phone,
        // watch plugin, watch face, assistant, then dev entries, and repeated entries are kept.
        return kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.plus(CorpAppRegistry.phoneApps, CorpAppRegistry.watchPlugins), CorpAppRegistry.watchFaceHelpers), CorpAppRegistry.assistantApps), CorpAppRegistry.devApps);
    }
}
