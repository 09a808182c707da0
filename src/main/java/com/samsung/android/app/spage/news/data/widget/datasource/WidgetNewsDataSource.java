package com.samsung.android.app.spage.news.data.widget.datasource;

import kotlin.coroutines.Continuation;

public interface WidgetNewsDataSource {
    /**
     * Fetch widget news for given page and section.
     *
     * @param page               The page number for pagination
     * @param section            The section identifier
     * @param cacheVersion       Defaults to 1 when omitted
     * @param continuation       Continuation for coroutine suspension
     */
    Object getNews(int page, String section, long cacheVersion, boolean isNewsWidget,
                                           Continuation continuation);

    Object getPersonalizedNews(
            int page, 
            String sectionTitle, 
            String locale, 
            String region, 
            long cacheVersion, 
            boolean edition,
            Continuation continuation);

    /**
     * Static helpers fill in omitted arguments. Each bit in mask marks one parameter that was left
     * out, and the call is then forwarded.
     */
    abstract class DefaultArguments {
        public static Object getNews$default(WidgetNewsDataSource dataSource, int page, String section, long cacheVersion, boolean isNewsWidget, Continuation continuation, int mask, Object superCallMarker) {
            // A non-null marker signals a super call, which these helpers reject.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNews");
            }

            // Bit 4 is the third parameter, cacheVersion (page is 1, section is 2); when set, it
            // becomes 1.
            if ((mask & 4) != 0) {
                cacheVersion = 1L;
            }

            return dataSource.getNews(page, section, cacheVersion, isNewsWidget, continuation);
        }

        public static Object getPersonalizedNews(
                WidgetNewsDataSource dataSource,
                int page,
                String sectionTitle,
                String locale,
                String region,
                long cacheVersion,
                boolean edition,
                Continuation continuation,
                int mask,
                Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPersonalizedNews");
            }

            // Bit 16 is the fifth parameter, cacheVersion (page 1, sectionTitle 2, locale 4,
            // region 8).
            if (((mask) & 16) != 0) {
                cacheVersion = 1L;
            }

            return dataSource.getPersonalizedNews(page, sectionTitle, locale, region, cacheVersion, edition, continuation);
        }
    }
}
