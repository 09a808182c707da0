/*
 * Parcelable article record with an id, stream type, url, text fields and many Option fields.
 * builder() presets every Option to none, showImage to true and databaseId to 0. builder(Article)
 * copies all fields from an existing article. Builder.build() calls autoBuild() and then rejects
 * an empty url, and an empty imageUrl or shortTitle when one is present. equals compares only id
 * and stream type for "wtk" articles and nearly every field for all others.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcelable;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Date;

public abstract class Article implements Parcelable {

    public abstract long databaseId();

    public abstract String id();

    public abstract Option<String> imageUrl();

    public abstract Option<String> externalId();

    public abstract Option<String> contentType();

    public abstract String url();

    public abstract String previewText();

    public abstract String title();

    public abstract Option<String> shortTitle();

    public abstract String source();

    public abstract Option<String> sourceId();

    public abstract String streamType();

    public abstract String kind();

    public abstract Option<Date> publishTime();

    public abstract Option<NoteType> noteType();

    public abstract Option<Boolean> isPaid();

    public abstract boolean showImage();

    public abstract Option<String> author();

    public abstract Option<Metadata> metadata();

    public abstract Option<String> categoryId();

    public abstract Option<String> sourceIntro();

    public abstract Option<Long> timestamp();

    /**
     * Hashes only id and streamType, the two fields that every equals branch compares, so articles
     * that are equal always share a hash code even when other fields differ.
     */
    @Override
    public int hashCode() {
        int result = id().hashCode();
        result = 31 * result + streamType().hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Article)) {
            return false;
        }

        Article other = (Article) o;

        // The stream types must match anyway, so this shortcut only decides the result when both
        // articles are "wtk". In that case a changed title or url still counts as the same
        // article.
        if (other.streamType().equals("wtk")) {
            return id().equals(other.id())
                    && streamType().equals(other.streamType());
        }

        // Compares every field except databaseId, isPaid, metadata and timestamp, so two articles
        // that differ only in those fields are equal.
        return id().equals(other.id())
                && streamType().equals(other.streamType())
                && imageUrl().equals(other.imageUrl())
                && externalId().equals(other.externalId())
                && contentType().equals(other.contentType())
                && url().equals(other.url())
                && previewText().equals(other.previewText())
                && title().equals(other.title())
                && shortTitle().equals(other.shortTitle())
                && streamType().equals(other.streamType())
                && source().equals(other.source())
                && sourceId().equals(other.sourceId())
                && noteType().equals(other.noteType())
                && kind().equals(other.kind())
                && publishTime().equals(other.publishTime())
                && categoryId().equals(other.categoryId())
                && showImage() == other.showImage()
                && author().equals(other.author())
                && sourceIntro().equals(other.sourceIntro())
        ;
    }

    public static Builder builder() {
        // Fills in every optional property so callers only have to set id, url, previewText,
        // title, source, streamType and kind.
        return new $AutoValue_Article.Builder()
                .databaseId(0L)
                .author(Option.none())
                .sourceId(Option.none())
                .categoryId(Option.none())
                .noteType(Option.none())
                .isPaid(Option.none())
                .showImage(true)
                .publishTime(Option.none())
                .shortTitle(Option.none())
                .imageUrl(Option.none())
                .metadata(Option.none())
                .externalId(Option.none())
                .contentType(Option.none())
                .timestamp(Option.none())
                .sourceIntro(Option.none())
                ;
    }

    public static Builder builder(Article copyFrom) {
        // Starts from builder() and overwrites every property, including the presets, so an
        // immediate build() yields an article equal to copyFrom. Any setters called afterwards
        // change only those fields.
        Preconditions.checkNotNull(copyFrom, "Article cannot be null.");

        return builder()
                .databaseId(copyFrom.databaseId())
                .id(copyFrom.id())
                .imageUrl(copyFrom.imageUrl())
                .externalId(copyFrom.externalId())
                .contentType(copyFrom.contentType())
                .url(copyFrom.url())
                .previewText(copyFrom.previewText())
                .title(copyFrom.title())
                .shortTitle(copyFrom.shortTitle())
                .source(copyFrom.source())
                .sourceId(copyFrom.sourceId())
                .streamType(copyFrom.streamType())
                .kind(copyFrom.kind())
                .publishTime(copyFrom.publishTime())
                .noteType(copyFrom.noteType())
                .isPaid(copyFrom.isPaid())
                .showImage(copyFrom.showImage())
                .metadata(copyFrom.metadata())
                .author(copyFrom.author())
                .categoryId(copyFrom.categoryId())
                .timestamp(copyFrom.timestamp())
                .sourceIntro(copyFrom.sourceIntro())
                ;
    }

    public abstract static class Builder {

        public abstract Builder databaseId(long databaseId);

        public abstract Builder id(String id);

        public abstract Builder imageUrl(Option<String> url);

        public abstract Builder externalId(Option<String> id);

        public abstract Builder contentType(Option<String> id);

        public abstract Builder url(String url);

        public abstract Builder previewText(String preview);

        public abstract Builder title(String title);

        public abstract Builder shortTitle(Option<String> title);

        public abstract Builder source(String source);

        public abstract Builder sourceId(Option<String> id);

        public abstract Builder streamType(String stream);

        public abstract Builder kind(String kind);

        public abstract Builder publishTime(Option<Date> publishTime);

        public abstract Builder noteType(Option<NoteType> noteType);

        public abstract Builder isPaid(Option<Boolean> isPaid);

        public abstract Builder showImage(boolean showImage);

        public abstract Builder metadata(Option<Metadata> metadata);

        public abstract Builder author(Option<String> author);

        public abstract Builder categoryId(Option<String> categoryId);

        public abstract Builder sourceIntro(Option<String> sourceIntro);

        public abstract Builder timestamp(Option<Long> timeStamp);

        /**
         * Creates the instance from the values set so far; build() wraps this call with the
         * emptiness checks, so callers should use build().
         */
        abstract Article autoBuild();

        public Article build() {
            Article model = this.autoBuild();

            // An imageUrl of some("") throws, while none passes; shortTitle below follows the same
            // rule.
            model.imageUrl()
                    .filter(url -> url.isEmpty())
                    .ifSome(url -> {
                        throw new IllegalStateException("Image URL cannot be empty.");
                    });

            model.shortTitle()
                    .filter(title -> title.isEmpty())
                    .ifSome(title -> {
                        throw new IllegalStateException("Short Title cannot be empty.");
                    });

            // Unlike the optional fields, url must be non-empty: a url of "" throws even when
            // every other property is set.
            if (model.url().isEmpty()) {
                throw new IllegalStateException("URL cannot be empty.");
            }

            return model;
        }

    }
}
