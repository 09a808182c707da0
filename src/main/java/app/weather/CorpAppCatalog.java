package app.weather;

import java.util.List;

public abstract class CorpAppCatalog {
    static {
        // The result is discarded. The call only runs once, when the class initializes.
        kotlin.l_2.c(WeatherApiProvider.INSTANCE);
    }

    /**
     * The lists are combined in a fixed order: phone apps, watch plugins, watch face helpers,
     * assistant apps, then dev apps.
     */
    public static List getCorpApps() {
        return kotlin.collections.u.F0(kotlin.collections.u.F0(kotlin.collections.u.F0(kotlin.collections.u.F0(CorpAppRegistry.phoneApps, CorpAppRegistry.watchPlugins), CorpAppRegistry.watchFaceHelpers), CorpAppRegistry.assistantApps), CorpAppRegistry.devApps);
    }
}
