/*
 * Supplies the Weibo hot-search card. It fetches content through a WeiboFetcher, parses the JSON
 * reply into at most five entries, and scores how relevant the card is at the moment. onInit
 * creates the fetcher and wires its callbacks: a failed fetch hides the card, and a successful one
 * parses the reply, refreshes the card and notifies a weakly held listener. refreshAndScore either
 * starts a fetch or adds scores, using learned context states when scoring is enabled and fixed
 * times of day otherwise. The parsed data lives in one HotSearchData instance that is updated in
 * place.
 */
package com.samsung.android.app.spage.card.region.china.sinaweibo.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.appinfo.InstallUtils;
import com.samsung.android.app.spage.cardfw.cpi.context.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextManager;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState;
import com.samsung.android.app.spage.cardfw.cpi.context.ContextState.ContextValue;
import com.samsung.android.app.spage.cardfw.cpi.context.PlaceType;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.util.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.time.util.TimeUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboCardModel extends CardModel {
   private static final int[] EMPTY_IDS = new int[0];
   /**
    * Index 0 weights the recent-install score. Index 1 is used for the evening and early-morning
    * windows. Index 2 is used for late night, morning and the static bedtime and wakeup scores.
    */
   private static final float[] SCORE_WEIGHTS = new float[]{0.005F, 0.3F, 0.5F};
   /**
    * Created in onInit and nulled in release. fetchData and the non-scoring branch of
    * refreshAndScore dereference it, so they must run only between those two calls.
    */
   private WeiboFetcher dataLoader;
   /**
    * getHotSearchData returns this same instance, so anyone holding it sees new entries after each
    * successful parse without fetching it again.
    */
   private final SinaWeiboCardModel.HotSearchData hotSearchData = new SinaWeiboCardModel.HotSearchData();
   /**
    * Starts as a reference to null, so notifications before setListener are dropped. Because the
    * listener is held weakly, its owner must keep a strong reference or it may be collected and
    * silently stop receiving calls.
    */
   private Reference<DataLoadListener> listenerRef = new WeakReference<>(null);

   public SinaWeiboCardModel(int cardId) {
      super(cardId, R.string.card_name_sinaweibo, 1, true, false);
   }

   @Override
   protected int[] getCardIds() {
      return EMPTY_IDS;
   }

   @Override
   protected boolean isNetworkOnly() {
      return false;
   }

   @Override
   public String getAppPackageName() {
      return "com.sina.weibo";
   }

   @Override
   public void onInit() {
      super.onInit();
      this.dataLoader = new WeiboFetcher();
      this.dataLoader.setListener(new WeiboFetcher.FetchListener() {
         @Override
         public void onFailure() {
            AppLog2.warn("SinaWeiboCardModel", "couldn't fetch weibo content, so disappear itself");
            // A failed fetch hides the card instead of leaving stale or empty content on screen.
            SinaWeiboCardModel.this.hideCard();
         }

         @Override
         public void onSuccess() {
            String response = SinaWeiboCardModel.this.dataLoader.getResponse();
            // The reply is parsed before the card is refreshed and the listener is notified, so
            // both see the new entries. A null reply or a parse error leaves the old data in
            // place, but the refresh and notification still happen.
            SinaWeiboCardModel.this.parseResponse(response);
            SinaWeiboCardModel.this.refreshCard();
            SinaWeiboCardModel.this.notifyDataLoaded();
         }
      });
      AppLog2.debug("SinaWeiboCardModel", "initialize");
   }

   @Override
   public void release() {
      super.release();
      this.dataLoader.cancel();
      this.dataLoader = null;
   }

   @Override
   protected void refreshAndScore(boolean scoreOnly) {
      AppLog2.debug("SinaWeiboCardModel", "refreshAndEvaluateScores");
      // Without a network, one non-matching score is added and neither a fetch nor any other
      // scoring happens.
      if (!NetworkUtils.isConnected(AppContextProvider.getContext())) {
         this.addScore(false, 0.0F, 1.0F, 21100, "No network");
      } else if (!scoreOnly) {
         this.dataLoader.fetch();
      } else if (this.isScoringEnabled()) {
         ContextState state = ContextManager.getInstance().getCurrentState();
         this.scoreFrequentlyUsed();
         this.scoreBeforeWorkCommute(state);
         this.scoreBeforeHomeCommute(state);
         this.scoreCommuteToWork(state);
         this.scoreCommuteToHome(state);
         this.scoreWakeup(state);
         this.scoreBedtime(state);
         this.scoreSevenDaysSinceInstall();
      } else {
         // Without context data, fall back to fixed time-of-day windows.
         this.scoreSevenDaysSinceInstall();
         this.scoreEarlyMorning();
         this.scoreMorning();
         this.scoreLateNight();
         this.scoreEvening();
      }

   }

   /**
    * Matches when Weibo was installed recently, and contributes the smallest weight, 0.005.
    */
   private void scoreSevenDaysSinceInstall() {
      this.addScore(InstallUtils.isInstalledRecently("com.sina.weibo"), SCORE_WEIGHTS[0], 1.0F, 21100, "scoreSevenDaysFromAppInstall");
   }

   private void scoreLateNight() {
      // The same pattern repeats for each fixed window: outside it, a zero non-match is recorded;
      // inside it, the window's weight is recorded. For example, at 22:30 this adds 0.5, and at
      // 18:30 only the evening scorer matches, adding 0.3.
      if (!TimeUtils.isNowBetween(22, 0, 23, 59)) {
         this.addScore(false, 0.0F, 1.0F, 21100, "From PM 10:00to PM 11:59");
      } else {
         this.addScore(true, SCORE_WEIGHTS[2], 1.0F, 21100, "From PM 10:00to PM 11:59");
      }

   }

   private void scoreEvening() {
      if (!TimeUtils.isNowBetween(18, 0, 19, 59)) {
         this.addScore(false, 0.0F, 1.0F, 21100, "From PM 6:00to PM 7:59");
      } else {
         this.addScore(true, SCORE_WEIGHTS[1], 1.0F, 21100, "From PM 6:00to PM 7:59");
      }

   }

   private void scoreEarlyMorning() {
      if (!TimeUtils.isNowBetween(5, 0, 6, 59)) {
         this.addScore(false, 0.0F, 1.0F, 21100, "From AM 5:00to AM 6:59");
      } else {
         this.addScore(true, SCORE_WEIGHTS[1], 1.0F, 21100, "From AM 5:00to AM 6:59");
      }

   }

   private void scoreMorning() {
      if (!TimeUtils.isNowBetween(7, 0, 8, 59)) {
         this.addScore(false, 0.0F, 1.0F, 21100, "From AM 7:00to AM 8:59");
      } else {
         this.addScore(true, SCORE_WEIGHTS[2], 1.0F, 21100, "From AM 7:00to AM 8:59");
      }

   }

   private void scoreBeforeWorkCommute(ContextState state) {
      ContextValue value = state.getValue(PlaceType.BEFORE_COMMUTING_TO_WORK_TIME);
      boolean matched;
      if (value != null) {
         matched = true;
      } else {
         matched = false;
      }

      float score;
      if (matched) {
         // The weight comes from the time distance of the context value, passed through timeWeight
         // and then adjust twice, and is multiplied by the value's own weight. A missing value
         // records a zero non-match.
         score = MathUtils.adjust(MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F), 0.1F) * value.weight;
      } else {
         score = 0.0F;
      }

      this.addScore(matched, score, 1.0F, 21100, "Before commuting to work time");
   }

   private void scoreBeforeHomeCommute(ContextState state) {
      ContextValue value = state.getValue(PlaceType.BEFORE_COMMUTING_TO_HOME_TIME);
      boolean matched;
      if (value != null) {
         matched = true;
      } else {
         matched = false;
      }

      float score;
      if (matched) {
         score = MathUtils.adjust(MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F), 0.1F) * value.weight;
      } else {
         score = 0.0F;
      }

      this.addScore(matched, score, 1.0F, 21100, "Before commuting to home time");
   }

   private void scoreCommuteToWork(ContextState state) {
      ContextValue value = state.getValue(PlaceType.COMMUTING_TO_WORK);
      boolean matched;
      if (value != null) {
         matched = true;
      } else {
         matched = false;
      }

      float score;
      if (matched) {
         score = MathUtils.adjust(MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F), 0.1F) * value.weight;
      } else {
         score = 0.0F;
      }

      this.addScore(matched, score, 1.0F, 21100, "commuting to work time");
   }

   private void scoreCommuteToHome(ContextState state) {
      ContextValue value = state.getValue(PlaceType.COMMUTING_TO_HOME);
      boolean matched;
      if (value != null) {
         matched = true;
      } else {
         matched = false;
      }

      float score;
      if (matched) {
         // Unlike the three commute scorers above, this one applies adjust only once to the time
         // weight.
         score = MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F) * value.weight;
      } else {
         score = 0.0F;
      }

      this.addScore(matched, score, 1.0F, 21100, "commuting to home time");
   }

   private void scoreBedtime(ContextState state) {
      long now = System.currentTimeMillis();
      ContextValue value = state.getValue(PlaceType.BEFORE_BEDTIME);
      if (value != null) {
         this.addScore(true, MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F) * value.weight, 1.0F, 21100, "Before bedtime");
      } else {
         // No learned bedtime: match between six and four hours before 23:00.
         long bedtime = this.getBedtimeMillis();
         float timeScore = MathUtils.adjust(MathUtils.timeWeight(bedtime), 0.1F);
         boolean matched;
         if (bedtime - 21600000L <= now && now <= bedtime - 14400000L) {
            matched = true;
         } else {
            matched = false;
         }

         this.addScore(matched, SCORE_WEIGHTS[2] * timeScore, 1.0F, 21100, "Static bedtime");
      }

   }

   private void scoreWakeup(ContextState state) {
      ContextValue value = state.getValue(PlaceType.BEFORE_WAKEUP_TIME);
      long now = System.currentTimeMillis();
      if (value != null) {
         this.addScore(true, MathUtils.adjust(MathUtils.timeWeight(value.distance), 0.1F) * value.weight, 1.0F, 21100, "Before wakeup");
      } else {
         // No learned wakeup time: match within one hour around 06:00.
         long wakeup = this.getWakeupMillis();
         boolean matched;
         if (wakeup - 3600000L <= now && wakeup + 3600000L > now) {
            matched = true;
         } else {
            matched = false;
         }

         // The window is 05:00 inclusive to 07:00 exclusive, one hour either side of 06:00. For
         // example, at 06:45 it matches and at 07:00 it does not. The recorded score is the
         // adjusted time weight times 0.5.
         float timeScore = MathUtils.adjust(MathUtils.timeWeight(wakeup), 0.1F);
         this.addScore(matched, timeScore * SCORE_WEIGHTS[2], 1.0F, 21100, "Static wakeup time");
      }

   }

   private void scoreFrequentlyUsed() {
      AppUsageManager usageManager = AppUsageManager.getInstance();
      // matched depends only on whether the usage score is nonzero. The score recorded is a fixed
      // 0.5 rather than the usage score itself.
      float usageScore = usageManager.getUsageScore("com.sina.weibo");
      boolean matched;
      if (usageScore != 0.0F) {
         matched = true;
      } else {
         matched = false;
      }

      this.addScore(matched, 0.5F, 1.0F, 21100, "frequently used time");
   }

   private long getBedtimeMillis() {
      // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so this returns
      // today's date at exactly 23:00:00.000 in the default time zone.
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 23);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTimeInMillis();
   }

   private long getWakeupMillis() {
      // Sets today's hour to 6 and minute and second to 0. The millisecond field is not set, so it
      // keeps the current instant's value.
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 6);
      calendar.set(12, 0);
      calendar.set(13, 0);
      return calendar.getTimeInMillis();
   }

   public SinaWeiboCardModel.HotSearchData getHotSearchData() {
      return this.hotSearchData;
   }

   public void fetchData() {
      // Starts an asynchronous fetch, and the result is delivered through the callbacks set in
      // onInit.
      this.dataLoader.fetch();
   }

   public void setListener(DataLoadListener listener) {
      // Replaces any earlier listener, so only one listener is notified at a time.
      this.listenerRef = new WeakReference<>(listener);
   }

   private void notifyDataLoaded() {
      AppLog2.debug("SinaWeiboCardModel", "notifyDdtaLoaded called");
      DataLoadListener listener = this.listenerRef.get();
      if (listener != null) {
         AppLog2.debug("SinaWeiboCardModel", "notifyDdtaLoaded");
         listener.onDataLoaded();
      }

   }

   private void parseResponse(String response) {
      // A null reply is ignored. The appLink and data keys are read before any entry, so if either
      // is missing the whole parse is abandoned.
      if (response != null) {
         try {
            AppLog2.debug("SinaWeiboCardModel", "parseResponseBody: " + response);
            JSONObject json = new JSONObject(response);
            SinaWeiboCardModel.HotSearchData parsed = new SinaWeiboCardModel.HotSearchData();
            parsed.appLink = json.getString("appLink");
            JSONArray items = json.getJSONArray("data");
            int maxItems = 5;
            // At most five entries are copied, matching HotSearchData's fixed arrays. Slots past
            // count are cleared when the parsed entries are applied.
            int count = Math.min(items.length(), maxItems);

            for(int i = 0; i < count; ++i) {
               json = items.getJSONObject(i);
               // A missing key throws JSONException. The catch leaves the previous entries and
               // appLink untouched.
               parsed.ids[i] = json.getInt("id");
               parsed.words[i] = json.getString("word");
               parsed.flags[i] = json.getString("flag");
               parsed.queryLinks[i] = json.getString("appQueryLink");
               parsed.flagLinks[i] = json.getString("flagLink");
               parsed.numbers[i] = json.getString("number");
            }

            this.hotSearchData.appLink = parsed.appLink;
            System.arraycopy(parsed.ids, 0, this.hotSearchData.ids, 0, maxItems);
            System.arraycopy(parsed.words, 0, this.hotSearchData.words, 0, maxItems);
            System.arraycopy(parsed.flags, 0, this.hotSearchData.flags, 0, maxItems);
            System.arraycopy(parsed.queryLinks, 0, this.hotSearchData.queryLinks, 0, maxItems);
            System.arraycopy(parsed.flagLinks, 0, this.hotSearchData.flagLinks, 0, maxItems);
            System.arraycopy(parsed.numbers, 0, this.hotSearchData.numbers, 0, maxItems);
         } catch (JSONException e) {
            AppLog2.error("SinaWeiboCardModel", e, "parseResponseBody");
         }

      }
   }

   public interface DataLoadListener {
      void onDataLoaded();
   }

   /**
    * Holds five slots per field, filled in parallel: index i of each array describes the same
    * hot-search entry. Slots with no entry hold null, or 0 for ids.
    */
   public static final class HotSearchData {
      public String appLink;
      public final String[] words = new String[5];
      final String[] flags = new String[5];
      public final int[] ids = new int[5];
      public final String[] queryLinks = new String[5];
      public final String[] flagLinks = new String[5];
      public final String[] numbers = new String[5];
   }
}
