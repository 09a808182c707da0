/*
 * Builds child URIs by appending each given path part, encoded by Uri.Builder.appendPath, to a
 * fixed base Uri; with no parts the result equals the base.
 */
package de.caldetix.yana.paperdude;

import android.net.Uri;

import de.caldetix.yana.internal.models.schematic.IItemUriBuilder;
import de.caldetix.yana.internal.utils.Preconditions;

public class ContentItemUriBuilder implements IItemUriBuilder
{
    private final Uri mBaseUri;

    public ContentItemUriBuilder(Uri baseUri)
    {
        mBaseUri = Preconditions.get(baseUri);
    }

    @Override
    public Uri buildUri(String... pathParts)
    {
        // buildUpon gives a fresh builder, so the stored base stays unchanged; parts a and b under
        // /items give /items/a/b.
        final Uri.Builder builder = mBaseUri.buildUpon();
        for (final String part : pathParts)
        {
            builder.appendPath(part);
        }
        return builder.build();
    }
}
