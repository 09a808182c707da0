/*
 * Declares one lookup that returns a ViewModelStore for an entry id string.
 */
package androidx.navigation;

import androidx.lifecycle.ViewModelStore;

public interface ViewModelStoreProvider {
  ViewModelStore getViewModelStore(String entryId);
}
