package com.samsung.android.app.spage.news.domain.push;

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType;
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack;
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification;
import com.samsung.android.app.spage.news.domain.push.entity.NewsContent;
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition;
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTargetData;

import java.util.Set;

import kotlin.coroutines.Continuation;

public interface PushNotifier {

    // Fills in Kotlin default arguments; a non-null marker means an unsupported super call.
    public static abstract class DefaultImpls {
        /**
         * Bit 4 of mask is the third argument, briefingType, and setting it replaces briefingType
         * with null so callers can omit it; e.g. mask 4 passes null whatever was given.
         */
        public static Object notifyNotification$default(PushNotifier pushNotifier, NewsNotification newsNotification, NewsDisplayCondition newsDisplayCondition, BriefingType briefingType, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyNotification");
            }
            if ((mask & 4) != 0) {
                briefingType = null;
            }
            return pushNotifier.notifyNotification(newsNotification, newsDisplayCondition, briefingType, continuation);
        }
    }

    void cancelAll();

    Set getDisplayedIds();

    Object notifyNotification(NewsNotification newsNotification, NewsDisplayCondition newsDisplayCondition, BriefingType briefingType, Continuation continuation);

    /**
     * Unlike notifyNotification, this does not suspend, and it takes an explicit id and callback.
     */
    void showNotification(String notificationId, NewsContent newsContent, NewsPushTargetData newsPushTargetData, NewsDisplayCondition newsDisplayCondition, EventCallBack eventCallBack);
}
