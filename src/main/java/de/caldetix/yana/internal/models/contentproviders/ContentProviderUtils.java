package de.caldetix.yana.internal.models.contentproviders;

import de.caldetix.yana.internal.parsers.interfaces.IUriParser;
import de.caldetix.yana.internal.utils.TextUtils;
import de.caldetix.yana.internal.utils.option.Option;
import de.caldetix.yana.internal.utils.option.OptionUnsafe;

import java.net.URI;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static de.caldetix.yana.internal.utils.Preconditions.checkNotNull;

/**
 * Utility methods to increase code reusability applies to {@link ContentProviderUtils}.
 *
 */
public final class ContentProviderUtils {

    /**
     * Name of the query parameter read by getId and getIdOrThrow.
     */
    public static final String ID_QUERY_PARAMETER = "id";
    /**
     * Id value that means every row. isAllId matches it by exact string equality.
     */
    public static final String ALL_ID = "*";

    /**
     * DefaultConstructor that hides the implicit one, making it impossible to instantiate it.
     */
    @SuppressWarnings("PMD.UncommentedEmptyConstructor")
    private ContentProviderUtils() {
        // EMPTY
    }

    /**
     * Obtains the tokens that form the path section of a given {@code URI}, as a {@code Deque}.
     * Useful if you are using a recursive algorithm to navigate the path of the given URI.
     *
     * @param uri Uri you want the path tokens from.
     * @return {@code Deque} with the ordered tokens obtained.
     */
    public static Deque<String> getPathTokens(URI uri) {
        checkNotNull(uri, "Uri cannot be null.");

        // A leading "/" yields an empty first token. For example, "/selected_articles/top" splits
        // to "", "selected_articles", "top". Empty tokens in the middle, as in "a//b", are kept.
        String[] tokenArray = checkNotNull(uri.getPath().split("/"), "Path cannot be null.");
        Deque<String> tokens = new ArrayDeque<>(Arrays.asList(tokenArray));

        // Sometimes when splitting a String with a single "/" as delimiter, an empty first element
        // is obtained. We remove it as it is not a valid identifier for any element.
        if (!tokens.isEmpty() && tokens.peekFirst().isEmpty()) {
            // Only this first empty token is dropped. An empty path splits to one empty string and
            // ends as an empty deque.
            tokens.removeFirst();
        }
        return tokens;
    }

    /**
     * Obtains the "id" query parameter from the given URI if defined.
     *
     * @param uri       Uri to read the query parameter from.
     * @param uriParser {@see IUriParser} to use for the internal query parameter read operation.
     * @return {@code Option<String>} with the query parameter value on success, {@code Option.none()
     * } otherwise.
     */
    public static Option<String> getId(URI uri, IUriParser uriParser) {
        return getId(uri, ID_QUERY_PARAMETER, uriParser);
    }

    /**
     * This method is used to force a check to retrieve the id.
     * @param uri the uri to be checked
     * @param uriParser the uri parser
     * @throws IllegalArgumentException if the uri does not have an id
     * @return the id of the uri
     */
    public static String getIdOrThrow(final URI uri,
                                      final IUriParser uriParser) {
        // An id that is absent or empty throws IllegalArgumentException with the URI in its
        // message.
        return OptionUnsafe.orThrowUnsafe(getId(uri, uriParser),
                new IllegalArgumentException("Id for item has not been defined: "
                        + uri));
    }

    /**
     * A null id returns false.
     */
    public static boolean isAllId(final String id) {
         return ALL_ID.equals(id);
    }

    /**
     * Obtains the query parameter identified by {@code queryParameter} from the given URI if it is
     * defined.
     *
     * @param uri            Uri to read the query parameter from.
     * @param queryParameter String representing the query parameter to read from the URI
     * @param uriParser      {@see IUriParser} to use for the internal query parameter read
     *                       operation.
     * @return {@code Option<String>} with the query parameter value on success, {@code
     * Option.none()} otherwise.
     */
    private static Option<String> getId(URI uri, String queryParameter, IUriParser uriParser) {
        checkNotNull(uri, "Uri cannot be null.");
        checkNotNull(queryParameter, "Id Query Parameter cannot be null.");
        checkNotNull(uriParser, "Uri Parser cannot be null.");

        // An empty value counts as absent, so "?id=" gives Option.none(), the same as having no id
        // parameter.
        return uriParser
                .getQueryParameter(uri, queryParameter)
                .filter(TextUtils::isNotEmpty);
    }
}
