/*
 * Holds fixed tables of CorpApp entries, grouped so CorpAppCatalog can join them into one list.
 * Each entry passes a label, an Android package name, a hex string, an integer id and two small
 * integers to the CorpApp constructor. listOf over an array gives a read-only list in array order,
 * and every table is built once when the class loads.
 */
package app.weather;

import com.samsung.android.weather.api.entity.weather.internal.CorpApp;

import java.util.List;

public abstract class CorpAppRegistry {
    /**
     * Phone-side entries; ids are not unique here, as 3004 appears twice, and the package of the
     * second entry appears again in assistantApps under another label and id.
     */
    public static final List<CorpApp> phoneApps = kotlin.collections.CollectionsKt.listOf(new CorpApp[]{
            new CorpApp("Routine", "com.samsung.android.app.routines", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3001, 1, 1),
            new CorpApp("SamsungNews", "com.samsung.android.app.spage", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3002, 1, 1),
            new CorpApp("Calendar", "com.samsung.android.calendar", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3003, 1, 1),
            new CorpApp("AOD", "com.samsung.android.app.aodservice", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3004, 1, 1),
            new CorpApp("Wallpaper", "com.samsung.android.wallpaper.live", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3005, 1, 2),
            new CorpApp("HomeMode", "com.samsung.android.homemode", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3006, 1, 1),
            new CorpApp("SDHMS", "com.sec.android.sdhms", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3007, 1, 1),
            new CorpApp("AIBrief", "com.samsung.android.smartsuggestions", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3008, 2, 1),
            new CorpApp("SystemUi", "com.android.systemui", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3004, 1, 1),
            new CorpApp("WallpaperStyle", "com.samsung.android.app.dressroom", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3013, 1, 1)});
    /**
     * Watch plugin entries use the consecutive ids 1012 to 1016 and all pass 3 and 2 as their last
     * two values.
     */
    public static final List<CorpApp> watchPlugins = kotlin.collections.CollectionsKt.listOf(new CorpApp[]{
            new CorpApp("Watch4PlugIn", "com.samsung.android.waterplugin", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 1012, 3, 2),
            new CorpApp("Watch5PlugIn", "com.samsung.android.heartplugin", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 1013, 3, 2),
            new CorpApp("Watch6PlugIn", "com.samsung.wearable.watch6plugin", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 1014, 3, 2),
            new CorpApp("Watch7PlugIn", "com.samsung.wearable.watch7plugin", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 1015, 3, 2),
            new CorpApp("WatchUnitePlugIn", "com.samsung.wearable.watchuniteplugin", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 1016, 3, 2)});
    /**
     * A group with a single entry, kept as its own list so the catalog joins it like the others.
     */
    public static final List<CorpApp> watchFaceHelpers = kotlin.collections.CollectionsKt.listOf(new CorpApp[]{
            new CorpApp("ComplicationHelper", "com.samsung.android.watch.watchface.complicationhelper", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3012, 1, 1)});
    /**
     * Assistant entries; the first reuses a package already listed among the phone apps, with the
     * different id 3010.
     */
    public static final List<CorpApp> assistantApps = kotlin.collections.CollectionsKt.listOf(new CorpApp[]{
            new CorpApp("SmartPage", "com.samsung.android.app.spage", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3010, 1, 1),
            new CorpApp("SamsungAssistant", "com.samsung.android.app.sreminder", "34df0e7a9f1cf1892e45c056b4973cd81ccf148a4050d11aea4ac5a65f900a42", 3011, 2, 1)});
    /**
     * Developer entries carry a hex string that differs from the one every other group uses, and
     * their ids sit in the 4000 range apart from the other groups.
     */
    public static final List<CorpApp> devApps = kotlin.collections.CollectionsKt.listOf(new CorpApp[]{
            new CorpApp("DevOpts", "com.samsung.android.weather.devopts", "c8a2e9bccf597c2fb6dc66bee293fc13f2fc47ec77bc6b2b0d52c11f51192ab8", 4001, 3, 2),
            new CorpApp("WeatherApiTest", "com.samsung.android.weather.api.app", "c8a2e9bccf597c2fb6dc66bee293fc13f2fc47ec77bc6b2b0d52c11f51192ab8", 4002, 3, 2)});
}
