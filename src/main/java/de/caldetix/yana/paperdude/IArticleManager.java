/*
 * Declares opening an article by id and requesting custom news, implemented by ArticleManager.
 */
package de.caldetix.yana.paperdude;

interface IArticleManager
{
    void openArticle(String articleId);
    void fetchCustomNews();
}
