/*
 * Gives the assets folder path and says whether a named asset exists.
 */
package de.caldetix.yana.internal.providers.interfaces;

import android.support.annotation.NonNull;

public interface IFileProvider {

    @NonNull
    String assetsFolder();

    boolean assetExists(@NonNull String fileName);
}
