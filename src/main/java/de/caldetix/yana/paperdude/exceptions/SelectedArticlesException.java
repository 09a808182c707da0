package de.caldetix.yana.paperdude.exceptions;

import static de.caldetix.yana.internal.utils.Preconditions.get;

import android.support.annotation.NonNull;

import de.caldetix.yana.internal.beans.SelectedArticlesFailure;

import java.util.Locale;

/**
 * Custom exception class for Selected Article not being available
 * by error in data flow
 */
public class SelectedArticlesException extends IllegalStateException {

    /**
     * Failure bean
     */
    @NonNull
    private final SelectedArticlesFailure mFailure;

    /**
     * Ctor
     *
     * @param failure SelectedArticlesFailure bean with Error Id and a Description
     */
    public SelectedArticlesException(@NonNull final SelectedArticlesFailure failure) {
        // Locale.ROOT keeps the id formatting independent of the device locale, e.g. "Failed
        // resolving Selected Articles: Id <3>, Description <timeout>."
        super(String.format(Locale.ROOT, "Failed resolving Selected Articles: Id <%d>, Description <%s>.",
                Integer.valueOf(get(failure).id()), get(failure).description()));
        // The failure is kept so handlers can read the id and description without parsing the
        // message.
        mFailure = get(failure);
    }

    /**
     * @return the failure bean with an Error Id and a Description
     */
    @NonNull
    public SelectedArticlesFailure getFailure() {
        return mFailure;
    }
}
