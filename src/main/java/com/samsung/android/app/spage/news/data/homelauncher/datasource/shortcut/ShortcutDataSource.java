/*
 * Contract for shortcut handling: checking whether a tagged shortcut is pinned, saving shortcut
 * state, and building shortcut Bundles.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut;

import android.content.ComponentName;
import android.os.Bundle;

public interface ShortcutDataSource {

    boolean isShortcutPinned(String tag);

    void saveShortcutState(Bundle saveState);

    Bundle createShortcutBundle(ComponentName componentName, int pageId, int channelId, int index);

}
