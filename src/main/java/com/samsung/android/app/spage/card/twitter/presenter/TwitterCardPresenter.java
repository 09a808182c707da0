/*
 * Drives a five-row trending-topics card: it binds the row views once in onInit, fills them from
 * the trends array that loadTrends fetches from the model, and in updateContent switches between
 * the auth prompt and the trend list according to the model's auth state. Clicks on a row search
 * that row's displayed name, and the more button opens the trends page. Each fill or show fades
 * the list in and then runs a staggered text-size pulse over the rows. The five rows, their five
 * AnimatorSets and the trends array share the same index.
 */
package com.samsung.android.app.spage.card.twitter.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.twitter.launcher.TwitterLauncher;
import com.samsung.android.app.spage.card.twitter.model.TwitterCardModel;
import com.samsung.android.app.spage.card.twitter.model.TwitterTrend;
import com.samsung.android.app.spage.cardfw.cpi.util.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.cardfw.cpi.widget.CardFrameLayout;
import com.samsung.android.app.spage.common.util.SafeClickListener;

import java.util.Locale;

public class TwitterCardPresenter extends CardPresenter {

   final SafeClickListener clickDelegate = new SafeClickListener();
   final TwitterCardModel cardModel;
   // Format of the event name tag: "<cardId>_<eventId>"
   private final String eventNameFormat;
   /**
    * Row views are indexed 0 to 4 in layout order; in each row child 0 shows the rank, child 1 the
    * name and child 2 the tweet count.
    */
   private final ViewGroup[] trendViews = new ViewGroup[5];
   private ViewGroup trendsView;
   private ViewGroup authView;
   private View moreButton;
   private ViewStub authStub;
   private TwitterTrend[] trends;
   /**
    * One reusable set per row, created in bindViews; startTextAnimation adds all three text views
    * of row i to animators[i].
    */
   private AnimatorSet[] animators = new AnimatorSet[5];

   private TwitterCardPresenter(TwitterCardModel cardModel, Context context) {
      super(cardModel, context);
      this.cardModel = cardModel;
      // "%%d" survives the first format as a literal "%d", so a second format can fill in the
      // event id.
      this.eventNameFormat = String.format(Locale.US, "%d_%%d", this.cardModel.getCardId());

   }

   @Override
   public int getLayoutId() {
      return R.layout.view_twitter_card;
   }

   @Override
   protected void onInit() {
      super.onInit();
      bindViews();

   }

   /**
    * Must run before any trend, animation or visibility method, since they all dereference the
    * views and sets assigned here.
    */
   private void bindViews() {
      String appLabel = PackageUtils.getAppLabel(itemView.getContext().getPackageManager(),
            cardModel.getPackageName());


      CardFrameLayout frameView = this.cardFrameLayout;
      frameView.setCardTitle(appLabel);
      frameView.setTitleDescription(appLabel);
      frameView.setCardTitleAllCaps(true);


      // The rows and the more button share one listener, which tells them apart by view id.
      View.OnClickListener onClickListener = this::onTrendClicked;

      trendsView = (ViewGroup) itemView.findViewById(R.id.twitter_trends_view);

      moreButton = trendsView.findViewById(
            R.id.twitter_trends_more_button);
      moreButton.setOnClickListener(onClickListener);

      trendViews[0] = (ViewGroup) trendsView.findViewById(R.id.twitter_trends_one);
      setTagEventName(trendViews[0], 50);
      trendViews[1] = (ViewGroup) trendsView.findViewById(R.id.twitter_trends_two);
      setTagEventName(trendViews[1], 50);
      trendViews[2] = (ViewGroup) trendsView
            .findViewById(R.id.twitter_trends_three);
      setTagEventName(trendViews[2], 50);
      trendViews[3] = (ViewGroup) trendsView.findViewById(R.id.twitter_trends_four);
      setTagEventName(trendViews[3], 50);
      trendViews[4] = (ViewGroup) trendsView.findViewById(R.id.twitter_trends_five);
      setTagEventName(trendViews[4], 50);
      for (ViewGroup item : trendViews) {
         item.setOnClickListener(onClickListener);
      }
      for (int i = 0; i < 5; i++) {
         animators[i] = new AnimatorSet();
      }
      authStub = (ViewStub) itemView.findViewById(R.id.twitter_trends_auth_stub);
   }

   /**
    * Each row searches the name currently shown in its middle child rather than the trends array,
    * so an empty row searches an empty string. The delegate is notified for every click, including
    * ids not matched by any case.
    */
   private void onTrendClicked(View view) {
      switch (view.getId()) {
         case R.id.twitter_trends_one:
            openTrendSearch(view.getContext(), getTrendName(0));
            break;
         case R.id.twitter_trends_two:
            openTrendSearch(view.getContext(), getTrendName(1));
            break;
         case R.id.twitter_trends_three:
            openTrendSearch(view.getContext(), getTrendName(2));
            break;
         case R.id.twitter_trends_four:
            openTrendSearch(view.getContext(), getTrendName(3));
            break;
         case R.id.twitter_trends_five:
            openTrendSearch(view.getContext(), getTrendName(4));
            break;
         case R.id.twitter_trends_more_button:
            openTwitterPage(view.getContext());
            break;
         default:
            break;
      }
      clickDelegate.onClick(view);
   }

   /**
    * Guarded by the null check so the listeners and prompt text are set up only once. switchView
    * calls it only after the stub has been given VISIBLE, so the auth view id is expected to be
    * found then.
    */
   private void initAuthLayout() {
      if (authView == null) {
         View.OnClickListener authClickListener = this::onAuthClicked;

         authView = (ViewGroup) itemView.findViewById(R.id.twitter_trends_auth_view);
         AppLog2.debug("TwitterCard.Presenter", "initAuthLayout", authView);

         authView.findViewById(R.id.twitter_auth_later_button)
               .setOnClickListener(authClickListener);

         authView.findViewById(R.id.twitter_auth_allow_button)
               .setOnClickListener(authClickListener);

         Resources r = itemView.getResources();

         String appLabel = PackageUtils.getAppLabel(itemView.getContext().getPackageManager(),
               cardModel.getPackageName());
         TextView authText = (TextView) authView.findViewById(
               R.id.twitter_trends_auth_text);
         // The app label is substituted into the localized auth question string.
         authText.setText(String.format(Locale.getDefault(), r.getString(R.string.auth_question), appLabel));

      }
   }

   private void onAuthClicked(View view) {
      switch (view.getId()) {
         case R.id.twitter_auth_later_button:
            AppLog2.debug("TwitterCard.Presenter", "twitter_auth_later_button");
            cardModel.postponeAuth();
            break;
         case R.id.twitter_auth_allow_button:
            AppLog2.debug("TwitterCard.Presenter", "twitter_auth_allow_button");
            // The cast needs the button's context to be an Activity; any other context throws
            // ClassCastException.
            cardModel.requestAuth((Activity) view.getContext());
            break;
         default:
            break;
      }
   }

   @Override
   protected void onShown() {
      super.onShown();
      if (isTrendsVisible()) {
         hideTrends();
         animateTrendsIn();
      }
   }

   private boolean isTrendsVisible() {
      return trendsView.getVisibility() == View.VISIBLE;
   }

   private void hideTrends() {
      trendsView.setAlpha(0);
   }

   /**
    * Fades from whatever alpha hideTrends left (0) to 1 after a 267 ms delay over 333 ms, then
    * starts the text pulses when the fade ends.
    */
   private void animateTrendsIn() {
      trendsView.animate()
            .alpha(1)
            .setStartDelay(267)
            .setDuration(333)
            .setInterpolator(interpolator)
            .setListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                  startTextAnimations();
               }
            });
   }

   /**
    * Row i starts at 800 + 1500 * i ms: 800, 2300, 3800, 5300 and 6800. Since a pulse lasts 1833
    * ms, each row's shrink overlaps the next row's growth.
    */
   private void startTextAnimations() {
      // Ends the sets left over from a previous run before they are reused.
      stopAnimators();
      int initialDelayTime = 800;
      for (int i = 0; i < 5; i++) {
         startTextAnimation(
               (TextView) trendViews[i].getChildAt(1),
               initialDelayTime, i
         );
         startTextAnimation(
               (TextView) trendViews[i].getChildAt(0),
               initialDelayTime, i
         );
         startTextAnimation(
               (TextView) trendViews[i].getChildAt(2),
               initialDelayTime, i
         );
         initialDelayTime += 1500;
      }
   }

   private void stopAnimators() {
      for (int i = 0; i < 5; i++) {
         AnimatorSet animatorSet = animators[i];
         animatorSet.end();
      }
   }

   /**
    * Grows the text from 15 to 21 over 333 ms, then, because anim2 plays after anim1 and has its
    * own 1167 ms delay, shrinks it back between 1500 and 1833 ms after the set's start delay.
    */
   private void startTextAnimation(TextView textView, int delay, int i) {
      ValueAnimator anim1 = ValueAnimator.ofFloat(15.0f, 21.0f);
      anim1.setDuration(333);
      anim1.addUpdateListener(animation -> textView.setTextSize((Float) anim1.getAnimatedValue()));
      ValueAnimator anim2 = ValueAnimator.ofFloat(21.0f, 15.0f);
      anim2.setStartDelay(1167);
      anim2.setDuration(333);
      anim2.addUpdateListener(animation -> textView.setTextSize((Float) anim2.getAnimatedValue()));
      animators[i]
            .setStartDelay(delay);
      animators[i]
            .play(anim1)
            .before(anim2);
      animators[i].start();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Asks the model for trends on every resume; the boolean argument is always true here.
      cardModel.requestTrends(true);
   }

   @Override
   public void openTwitter() {
      new TwitterLauncher().launch(itemView.getContext());
   }

   private void openTwitterPage(Context context) {
      new TwitterLauncher().openTrendsPage(context);
   }

   private void openTrendSearch(Context context, String trendName) {
      new TwitterLauncher().searchTrend(context, trendName);
   }

   /**
    * Reads the name back from the row's view, so it reflects the last showTrends fill.
    */
   private String getTrendName(int trendNumber) {
      TextView textView = (TextView) trendViews[trendNumber].getChildAt(1);
      return textView.getText().toString();
   }

   @Override
   protected void loadTrends() {
      // Caps the request at five, matching the number of rows.
      trends = cardModel.getTrends(5);
   }

   /**
    * refreshView runs first so visibility is settled before the rows are filled, and rows are
    * filled only when the model reports authorization.
    */
   @Override
   protected void updateContent() {
      refreshView();

      if (cardModel.isAuthorized()) {
         showTrends(trends);
      }
   }

   /**
    * An empty array logs a warning, asks the model to refresh and returns before any animation, so
    * the previous row contents stay in place.
    */
   private void showTrends(TwitterTrend[] trends) {


      if (trends.length == 0) {
         AppLog2.warn("TwitterCard.Presenter", "nothing to show");
         cardModel.refresh();
         return;
      }

      hideTrends();
      int length = trends.length;

      // Counts below 2 are left blank; a count of 1 shows "", while 5 shows the localized tweets
      // string with 5.
      int textMinimum = 2;

      Resources r = itemView.getResources();
      String rank = r.getString(R.string.twitter_rank);
      int i;
      // Fills at most five rows even if the array is longer; with three trends, rows 0 to 2 are
      // filled and the next loop blanks rows 3 and 4.
      for (i = 0; i < length && i < 5; i++) {
         int tweets = trends[i].tweetCount;

         String tweetsContent;
         if (tweets < textMinimum) {
            tweetsContent = "";
         } else {
            tweetsContent = String.format(Locale.getDefault(), r.getString(R.string.twitter_tweets), tweets);
         }
         ViewUtils.setText(
               (TextView) trendViews[i].getChildAt(0),
               String.format(Locale.getDefault(), rank, trends[i].rank)
         );
         ViewUtils.setText(
               (TextView) trendViews[i].getChildAt(1),
               trends[i].name
         );
         ViewUtils.setText(
               (TextView) trendViews[i].getChildAt(2),
               tweetsContent
         );
         // The event detail tag carries the trend name for the row's click event; cleared rows get
         // "".
         setTagEventDetail(trendViews[i], trends[i].name);
      }
      for (; i < 5; i++) {
         ViewUtils.setText((TextView) trendViews[i].getChildAt(0), "");
         ViewUtils.setText((TextView) trendViews[i].getChildAt(1), "");
         ViewUtils.setText((TextView) trendViews[i].getChildAt(2), "");
         setTagEventDetail(trendViews[i], "");
      }
      animateTrendsIn();
   }

   @Override
   protected void onVisibilityChanged(boolean shown) {
      super.onVisibilityChanged(shown);
      refreshView();
   }

   /**
    * Called on content updates and visibility changes, so the auth and trend views are recomputed
    * each time either occurs.
    */
   private void refreshView() {

      switchView(cardModel.isAuthRequired());
      updateCardState();
   }

   private void switchView(boolean authRequired) {
      boolean isLogin = isLogin();
      // The auth prompt shows only when auth is required and isLogin is false, and the trend list
      // only when neither is true; a true isLogin hides both.
      int showAuth = authRequired && !isLogin ? View.VISIBLE : View.GONE;
      int showTrends = !authRequired && !isLogin ? View.VISIBLE : View.GONE;
      AppLog2.debug("TwitterCard.Presenter", "switchView()", isLogin, authRequired, showAuth, showTrends);

      // The progress indicator is turned off on every switch, whichever view is chosen.
      showProgress(false);
      ViewUtils.setVisibility(authStub, showAuth);
      if (showAuth == View.VISIBLE) {
         AppLog2.debug("TwitterCard.Presenter", "switchView() call initAuthLayout", authView);
         initAuthLayout();
      }
      // The auth view is null until the prompt has been shown once, so before that only the stub's
      // visibility is changed.
      if (authView != null) {
         ViewUtils.setVisibility(authView, showAuth);
      }

      ViewUtils.setVisibility(trendsView, showTrends);
      ViewUtils.setVisibility(getFooterView(), showTrends);
      // The notice view follows the model's notice flag but stays hidden whenever isLogin is true.
      if (cardModel.hasNotice() && !isLogin) {
         ViewUtils.setVisibility(getNoticeView(), View.VISIBLE);
      } else {
         ViewUtils.setVisibility(getNoticeView(), View.GONE);
      }
   }

   /**
    * Stores "<cardId>_<event>" under the event-name tag key; bindViews uses event 50 for all five
    * rows.
    */
   private void setTagEventName(View v, int event) {
      v.setTag(R.id.tag_id_event_name, String.format(Locale.US, eventNameFormat, event));
   }

   private void setTagEventDetail(View v, String content) {
      v.setTag(R.id.tag_id_event_detail, content);
   }

}
