/*
 * Declares through Schematic annotations a database file with two tables, articles and
 * selected_articles.
 */
package de.caldetix.yana.internal.models.schematic;

import de.caldetix.yana.internal.models.schematic.columns.ArticleColumns;
import de.caldetix.yana.internal.models.schematic.columns.SelectedArticleColumns;

import net.simonvt.schematic.annotation.Database;
import net.simonvt.schematic.annotation.Table;

@Database(fileName = "symphony.db")
public final class UpdayDatabase {

    /**
     * The column classes given in the annotations define each table's columns.
     */
    @Table(ArticleColumns.class)
    public static final String ARTICLES = "articles";
    @Table(SelectedArticleColumns.class)
    public static final String SELECTED_ARTICLES = "selected_articles";
}
