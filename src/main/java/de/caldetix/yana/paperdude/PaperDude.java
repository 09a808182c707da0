/*
 * Public entry point for the library. create wires the implementation to an UpdayProvider built
 * from the same Context. Callers then use only the abstract methods to fetch custom news teasers
 * and to open screens or articles.
 */
package de.caldetix.yana.paperdude;

import android.content.Context;

import java.util.Collection;

@SuppressWarnings({"unused", "WeakerAccess", "SpellCheckingInspection"})
public abstract class PaperDude {

    public static PaperDude create(Context context)
    {
        return new PaperDudeImpl(context, new UpdayProvider(context));
    }

    public abstract Call<Collection<ArticleTeaser>> getCustomNews();
    public abstract void openInterests();
    public abstract void openSettings();
    public abstract void openEdition();
    public abstract void openFeedback();
    public abstract void openLegal();
    public abstract void openHome();
    public abstract void openArticle(ArticleTeaser teaser);
}
