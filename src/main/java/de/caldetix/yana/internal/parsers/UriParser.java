/*
 * Reads one query parameter from a java.net.URI by reparsing its ASCII form with Android's Uri and
 * wrapping the lookup in an Option.
 */
package de.caldetix.yana.internal.parsers;

import android.net.Uri;

import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

public class UriParser implements IUriParser {

    @Override
    public Option<String> getQueryParameter(final URI uri, final String parameter) {
        // The ASCII form percent-escapes non-ASCII characters before Android parses it.
        final Uri parsedUri = Uri.parse(uri.toASCIIString());
        if (parsedUri == null) {
            throw new IllegalArgumentException("URI is not valid: " + uri);
        }

        return Option.tryAsOption(() -> parsedUri.getQueryParameter(parameter));
    }
}
