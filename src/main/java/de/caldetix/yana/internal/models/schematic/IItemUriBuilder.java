/*
 * Declares one method that turns any number of path strings into a Uri.
 */
package de.caldetix.yana.internal.models.schematic;

import android.net.Uri;

public interface IItemUriBuilder {

    Uri buildUri(String... paths);
}
