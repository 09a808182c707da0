package de.caldetix.yana.internal.providers;

import android.content.Context;

import de.caldetix.yana.internal.providers.interfaces.IFileProvider;
import de.caldetix.yana.internal.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;

/**
 * A FileProvider provides a various ways for requesting Files.
 */
public class FileProvider implements IFileProvider {
    private final Context mContext;
    /**
     * A FileProvider constructor.
     * @param context Android application context.
     */
    public FileProvider(final Context context) {
        mContext = Preconditions.get(context);
    }

    @Override
    public String assetsFolder() {
        // The standard URL prefix for bundled assets. assetExists strips it to get the asset name.
        return "file:///android_asset/";
    }

    @Override
    public boolean assetExists(final String path) {
        Preconditions.checkNotNull(path, "Path cannot be null.");
        // Opening an asset is I/O, so callers must be on a worker thread.
        de.caldetix.yana.android.utils.helpers.Preconditions.assertWorkerThread();

        // Strip the assets folder prefix to get the asset name
        final String target = path.replaceFirst(assetsFolder(), "");
        boolean isAsset;

        // Existence is tested by opening the asset. Any IOException, including not found, counts
        // as absent. The stream is closed at once.
        try (InputStream iss = mContext.getAssets().open(target)) {
            isAsset = true;
        } catch (IOException e) {
            isAsset = false;
        }

        return isAsset;
    }
}
