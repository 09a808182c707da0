/*
 * Saves article background colors and streams them back per article and position, with
 * DefaultImpls holding the default-argument helper used when position is omitted.
 */
package com.samsung.android.app.spage.news.domain.color.repository;

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ArticleColorRepository {
    Object saveArticleColor(NewsBgColorEntity newsBgColorEntity, Continuation continuation);

    Flow getArticleBgColorFlow(String articleId, int position);

    public static abstract class DefaultImpls {
        public static Flow getArticleBgColorFlow$default(ArticleColorRepository articleColorRepository, String articleId, int position, int mask, Object handler) {
            // A non-null handler signals a super call with default arguments, which this helper
            // rejects outright.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getArticleBgColorFlow");
            }
            // Bit value 2 in mask marks the second argument, position, as omitted, so it falls
            // back to 0; for example, mask 2 with position 7 queries position 0, while mask 0
            // keeps 7.
            if ((mask & 2) != 0) {
                position = 0;
            }
            return articleColorRepository.getArticleBgColorFlow(articleId, position);
        }
    }
}
