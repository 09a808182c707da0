/*
 * Value class for a named list of selected articles with an optional failure and a timestamp.
 * Builder defaults fill the selection name and failure, and the two create methods cover the
 * success and the failure case.
 */
package de.caldetix.yana.internal.beans;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@AutoValue
public abstract class SelectedArticles {

    public static final String DEFAULT_SELECTION = "selectedArticles";

    public abstract String selectionName();

    public abstract List<SelectedArticle> selectedArticles();

    public abstract Option<SelectedArticlesFailure> failure();

    public abstract Date timestamp();

    @AutoValue.Builder
    public interface Builder {
        Builder selectionName(final String selectionName);

        Builder selectedArticles(final List<SelectedArticle> selectedArticles);

        Builder failure(final Option<SelectedArticlesFailure> failure);

        Builder timestamp(final Date timestamp);

        SelectedArticles build();
    }

    /**
     * Only the selection name and failure get defaults; timestamp and selectedArticles must still
     * be set before build.
     */
    public static Builder builder() {
        return new AutoValue_SelectedArticles.Builder()
                .selectionName(DEFAULT_SELECTION)
                .failure(Option.none());
    }

    /**
     * Success case: failure stays none and the name stays DEFAULT_SELECTION.
     */
    public static SelectedArticles create(final List<SelectedArticle> selectedArticles, final Date timestamp) {
        return builder()
                .timestamp(timestamp)
                .selectedArticles(selectedArticles)
                .build();
    }

    /**
     * Failure case: the article list is empty and the failure is wrapped with Option.ofObj.
     */
    public static SelectedArticles create(final SelectedArticlesFailure failure, final Date timestamp) {
          return builder()
                .timestamp(timestamp)
                .selectedArticles(Collections.emptyList())
                .failure(Option.ofObj(failure))
                .build();
    }
}
