/*
 * Declares screen-opening calls and two string starters; ArticleManager uses only
 * startUpdayService and startUpdayHome.
 */
package de.caldetix.yana.paperdude;

interface IUpdayProvider
{
    void openHome();
    void openEdition();
    void openInterests();
    void openFeedback();
    void openSettings();
    void openLegal();

    void startUpdayService(String action, String newsType);
    void startUpdayHome(String action, String articleId);
}
