/*
 * Declares the teaser-list source, implemented in these files by ArticleDataModel.
 */
package de.caldetix.yana.paperdude;

import java.util.List;

import rx.c_2;

interface INewsProvider
{
    c_2<List<ArticleTeaser>> getCustomNewsOnceAndStream();
}
