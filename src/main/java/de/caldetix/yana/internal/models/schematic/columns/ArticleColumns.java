package de.caldetix.yana.internal.models.schematic.columns;

import net.simonvt.schematic.annotation.AutoIncrement;
import net.simonvt.schematic.annotation.DataType;
import net.simonvt.schematic.annotation.NotNull;
import net.simonvt.schematic.annotation.PrimaryKey;
import net.simonvt.schematic.annotation.Unique;

/**
 * Defines the columns for the article table
 */
@SuppressWarnings("unused")
public interface ArticleColumns {
    /**
     * Auto-incrementing integer row key, separate from ID, which holds the article's own id as
     * text. Only URL, ID, TITLE and PREVIEW are declared NOT NULL, so an insert must supply those
     * four and may leave every other column null. Every column except this key is TEXT, including
     * flag-like ones such as PREMIUM and SHOW_IMAGE, so readers get strings and must parse them
     * rather than expect integers or booleans. Each constant's string value is the SQL column
     * name, so changing one changes the table schema.
     */
    @PrimaryKey
    @AutoIncrement
    @DataType(DataType.Type.INTEGER)
    @Unique
    String _ID = "_id";

    /** The URL of the article */
    @NotNull
    @DataType(DataType.Type.TEXT)
    String URL = "article_url";

    /** The author of the article */
    @DataType(DataType.Type.TEXT)
    String AUTHOR = "author_name";

    /**
     * The category of the article
     * e.g. „Meine Region“, „Top Nachrichten"
     */
    @DataType(DataType.Type.TEXT)
    String CATEGORY = "article_category";

    /** The short title is a summary text from the same title */
    @DataType(DataType.Type.TEXT)
    String SHORT_TITLE = "short_title";

    /** Source intro */
    @DataType(DataType.Type.TEXT)
    String SOURCE_INTRO = "source_intro";

    /** The internal Yana ID */
    @DataType(DataType.Type.TEXT)
    @NotNull
    String ID = "article_id";

    /** The title of the article */
    @NotNull
    @DataType(DataType.Type.TEXT)
    String TITLE = "article_title";

    /** The preview (title, image, summary) of the article's target link */
    @NotNull
    @DataType(DataType.Type.TEXT)
    String PREVIEW = "article_preview";

    /** The source text of the article */
    @DataType(DataType.Type.TEXT)
    String SOURCE = "article_source";

    /** The image url of the article */
    @DataType(DataType.Type.TEXT)
    String IMAGE_URL = "article_image_url";

    /**
     * A string used to store timestamp information about the article
     */
    @DataType(DataType.Type.TEXT)
    String TIMESTAMP = "article_timestamp";

    /** Whether the article is premium */
    @DataType(DataType.Type.TEXT)
    String PREMIUM = "article_premium";

    /**
     * Note type id
     */
    @DataType(DataType.Type.TEXT)
    String NOTE_TYPE_ID = "article_note_type";

    /** Note type description, localized, e.g. "Eil" or "Plus" */
    @DataType(DataType.Type.TEXT)
    String NOTE_TYPE_LOCALIZED_NAME = "article_note_type_localized_name";

    /**
     * The publishing time of the article
     */
    @SuppressWarnings("JavadocReference")
    @DataType(DataType.Type.TEXT)
    String PUBLISH_TIME = "article_publish_time";

    /** The source name of the article e.g. BILD or WELT */
    @DataType(DataType.Type.TEXT)
    String SOURCE_ID = "article_source_id";

    /** Short name of the content provider e.g. ab or as */
    @DataType(DataType.Type.TEXT)
    String CONTENT_TYPE = "article_content_type";

    /** Short name of the provider with Id, e.g. ab-1234 or as-ABCDEFG1234 */
    @DataType(DataType.Type.TEXT)
    String EXTERNAL_ID = "article_external_id";

    /** Stream Type */
    @DataType(DataType.Type.TEXT)
    String STREAM_TYPE = "article_stream_type";

    /** The kind of the article */
    @DataType(DataType.Type.TEXT)
    String KIND = "article_kind";

    /**
     * The metadata information of the article
     */
    @DataType(DataType.Type.TEXT)
    String METADATA = "article_metadata";

    /** Should the image be shown in the articles view */
    @DataType(DataType.Type.TEXT)
    String SHOW_IMAGE = "show_image";
}
