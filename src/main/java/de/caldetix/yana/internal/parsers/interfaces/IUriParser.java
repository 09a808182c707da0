package de.caldetix.yana.internal.parsers.interfaces;

import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

/**
 * IUriParser allows for parsing uris without direct Android native dependencies
 * on Uri object. Interface exists primarily for test purposes.
 */
public interface IUriParser {
    /**
     * Parses query parameter from given provided URI.
     * @param uri to parse for query.
     * @param query parameter to parse.
     * @return Result of the query.
     */
    @SuppressWarnings("PMD.SignatureDeclareThrowsException")
    Option<String> getQueryParameter(URI uri, String query);
}
