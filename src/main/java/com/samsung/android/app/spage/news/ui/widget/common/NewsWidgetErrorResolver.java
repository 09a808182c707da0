/*
 * Maps widget error codes 1 to 5 onto the resource IDs used to show the error. One method returns
 * string IDs for the message and the other returns drawable IDs. Both methods are static and
 * depend only on their argument, except that code 5 also checks whether the device is a tablet.
 */
package com.samsung.android.app.spage.news.ui.widget.common;

import com.samsung.android.app.spage.DrawableResources;
import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.common.util.device.DeviceUtil;

public final class NewsWidgetErrorResolver {
   public static final NewsWidgetErrorResolver INSTANCE = new NewsWidgetErrorResolver();

   /**
    * Codes map as follows: 1 no network, 2 no response, 3 age limit, 4 not available, 5 time
    * setting. Any other value, including 0 or a negative number, falls through to the server error
    * message.
    */
   public static int getErrorMessageResId(int errorReasonCode) {
      if (errorReasonCode != 1) {
         if (errorReasonCode != 2) {
            if (errorReasonCode != 3) {
               if (errorReasonCode != 4) {
                  if (errorReasonCode != 5) {
                     return SpageStringIds.news_widget_error_msg_server_err;
                  } else {
                     // Only code 5 depends on the device, choosing the tablet wording of the time
                     // setting message when isTablet is true.
                     return DeviceUtil.INSTANCE.isTablet() ? SpageStringIds.news_glance_error_time_setting_tablet : SpageStringIds.news_glance_error_time_setting;
                  }
               } else {
                  return SpageStringIds.news_glance_error_not_available;
               }
            } else {
               return SpageStringIds.news_glance_error_age_limit;
            }
         } else {
            return SpageStringIds.news_glance_error_no_response;
         }
      } else {
         return SpageStringIds.news_glance_error_no_network;
      }
   }

   /**
    * Despite the name, this returns drawable IDs, and no device check is made here.
    */
   public static int getErrorTitleResId(int errorCode) {
      if (errorCode != 1) {
         if (errorCode != 2) {
            if (errorCode != 3) {
               if (errorCode != 4) {
                  // Code 5 gets the time setting drawable. Any unlisted code gets the same no
                  // response drawable as code 2, so two different codes can show the same image.
                  return errorCode != 5 ? DrawableResources.news_widget_no_response : DrawableResources.news_widget_time_setting;
               } else {
                  return DrawableResources.news_widget_no_support_area;
               }
            } else {
               return DrawableResources.news_widget_age_limit;
            }
         } else {
            return DrawableResources.news_widget_no_response;
         }
      } else {
         return DrawableResources.news_widget_no_network;
      }
   }
}
