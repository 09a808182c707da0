/*
 * Turns article requests into IUpdayProvider calls. Opening an article sends the fixed key
 * OPEN_ARTICLE with the id to startUpdayHome, and fetching custom news sends the enum names FETCH
 * and CUSTOM_NEWS to startUpdayService.
 */
package de.caldetix.yana.paperdude;

import de.caldetix.yana.internal.models.DataServiceCommand;
import de.caldetix.yana.internal.models.NewsType;
import de.caldetix.yana.internal.utils.Preconditions;

final class ArticleManager implements IArticleManager
{
    private static final String OPEN_ARTICLE_KEY = "OPEN_ARTICLE";
    private final IUpdayProvider mUpdayProvider;

    ArticleManager(IUpdayProvider updayProvider)
    {
        mUpdayProvider = Preconditions.get(updayProvider);
    }

    @Override
    public void openArticle(String articleId)
    {
        mUpdayProvider.startUpdayHome(OPEN_ARTICLE_KEY, Preconditions.get(articleId));
    }

    @Override
    public void fetchCustomNews()
    {
        fetchNews(NewsType.CUSTOM_NEWS);
    }

    private void fetchNews(NewsType newsType)
    {
        // Enum name() strings are sent, so renaming a constant changes what the receiver gets.
        mUpdayProvider.startUpdayService(DataServiceCommand.FETCH.name(), newsType.name());
    }
}
