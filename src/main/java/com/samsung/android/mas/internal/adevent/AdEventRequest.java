/*
 * Posts one serialized AdRequest2 to the server's /AdEvent endpoint as an asynchronous API
 * request. It implements the ApiRequest hooks: request options, the JSON payload, a Boolean result
 * from the HTTP code, and delivery. Only HTTP 200 counts as success. On any other outcome, the
 * event type is pushed to the callback's listeners, which include the dispatcher's
 * EventSentChecker instances, so they can clear their sent mark and allow a resend.
 */
package com.samsung.android.mas.internal.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.constant.EventNames;
import com.samsung.android.mas.internal.model.AdRequest2;
import com.samsung.android.mas.internal.model.ErrorInfo;
import com.samsung.android.mas.ssp.ApiRequest;
import com.samsung.android.mas.ssp.RequestOptions;
import com.samsung.android.mas.ssp.ServerUrls;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.JsonConverter;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.ObservableValue;
import com.samsung.android.mas.utils.ResultFactory;

import java.net.HttpURLConnection;

final class AdEventRequest extends ApiRequest<Boolean> {

   private final static String TAG = "AdEventRequest";
   private final AdRequest2 event;
   private final ObservableValue callback;

   private String buildUrl(Context ctx) {
      return ServerUrls.getServerUrl(ctx) + "/AdEvent";
   }

   @Override
   public RequestOptions createRequestOptions(Context ctx) {
      String url = buildUrl(ctx);
      int timeout = AdConfigLoader.getInstance().getTimeout();

      // Allows up to 3 retries, using the timeout from the loaded ad configuration.
      return new RequestOptions.RequestOptionsBuilder(url, false)
         .setTag(TAG)
         .setRetryCount(3)
         .setTimeout(timeout)
         .build();
   }

   @Override
   public String buildPayload(Context ctx) {
      // A null event yields a null payload.
      return event == null ? null : new JsonConverter().toJson(event);
   }

   @Override
   public Boolean createResult(Context ctx, int httpCode, String response) {

      if (httpCode == HttpURLConnection.HTTP_OK) {
         Logger.logDebug(TAG, "HTTP_OK");
         return true;
      } else {
         logError(httpCode, response);
         return false;
      }
   }

   private void logError(int httpCode, String response) {

      // The error body is parsed as ErrorInfo; when that yields null, only the HTTP code is
      // logged.
      ErrorInfo errInfo = parseJson(response, ErrorInfo.class);

      String msg = "HttpResponse " + httpCode;
      if (errInfo != null)
         msg += " Error " + errInfo.getErrorCode() + " : " + errInfo.getErrorMessage();

      Logger.logError(TAG, msg);
   }

   @Override
   public void deliverResult(Boolean success) {
      // Success notifies no one; only a false or null result reaches the callback.
      if (isSuccess(success)) return;
      ResultFactory factory = new ResultFactory();
      // Pairs code 0 with the event type, e.g. 0 and 19, so listeners know which type failed.
      getCallback().setValue(factory.ofCodeAndValue(0, event.getEventtype()));
   }

   private boolean isSuccess(Boolean success) {
      // A null result is treated as failure.
      return success != null && success;
   }

   public AdEventRequest(AdRequest2 event) {
      this.event = event;
      // Each request owns a fresh callback; dispatchers attach their checkers to it before the job
      // runs.
      this.callback = new ObservableValue();

      if (event != null) {
         String eventName = EventNames.getEventName(event.getEventtype());
         DebugLog.logLongInChunks(TAG, "EventType: " + eventName);
      }
   }

   public ObservableValue getCallback() {
      return callback;
   }
}
