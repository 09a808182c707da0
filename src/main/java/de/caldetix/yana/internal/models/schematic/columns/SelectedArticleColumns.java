package de.caldetix.yana.internal.models.schematic.columns;

import net.simonvt.schematic.annotation.AutoIncrement;
import net.simonvt.schematic.annotation.DataType;
import net.simonvt.schematic.annotation.NotNull;
import net.simonvt.schematic.annotation.PrimaryKey;
import net.simonvt.schematic.annotation.Unique;

/**
 * Defines the columns for the selected article table
 */
@SuppressWarnings("unused")
public interface SelectedArticleColumns {

    /**
     * Auto-incrementing row key. SUCCESS_TIMESTAMP, STREAM_TYPE and IDS are deprecated but still
     * NOT NULL, so every insert must keep filling them. FAILURE_ID and FAILURE_DESC are the only
     * columns that may be null, and FAILURE_ID is the only INTEGER column besides this key.
     */
    @PrimaryKey
    @AutoIncrement
    @DataType(DataType.Type.INTEGER)
    @Unique
    String _ID = "_id";

    /** The success timestamp */
    @Deprecated
    @NotNull
    @DataType(DataType.Type.TEXT)
    String SUCCESS_TIMESTAMP = "success_timestamp";

    /** The timestamp of the selection */
    @NotNull
    @DataType(DataType.Type.TEXT)
    String TIMESTAMP = "timestamp";

    /** The name of the selection */
    @DataType(DataType.Type.TEXT)
    @NotNull
    String SELECTION_NAME = "selection_name";

    /** Failure id */
    @DataType(DataType.Type.INTEGER)
    String FAILURE_ID = "failure_id";

    /** Failure description */
    @DataType(DataType.Type.TEXT)
    String FAILURE_DESC = "failure_description";

    /** The stream type - could be top news, max morgen, ... */
    @Deprecated
    @NotNull
    @DataType(DataType.Type.TEXT)
    String STREAM_TYPE = "stream_type";

    /** The ids of the different top news (array of strings) */
    @Deprecated
    @NotNull
    @DataType(DataType.Type.TEXT)
    String IDS = "ids";

    /** The articles itself */
    @NotNull
    @DataType(DataType.Type.TEXT)
    String ARTICLES = "articles";
}
