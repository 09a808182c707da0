/*
 * Receives three broadcasts: a breaking-news push, a tap on the notification it creates, and a
 * delayed cancel of that notification. A push is handled only once first-run setup is complete and
 * the card is available and enabled. It stores the article as Gson JSON, with its arrival time, in
 * private shared preferences. If card notifications are on, an AsyncTask then downloads the
 * article image and posts a notification, and registered listeners are notified through
 * ThreadUtils.post. The notification's tap intent sends the click action back here, and an exact
 * alarm sends the cancel action later.
 */
package com.samsung.android.app.spage.card.upday.breakingnews.data;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.upday.breakingnews.model.UpdayBreakingNewsCardModel;
import com.samsung.android.app.spage.card.upday.breakingnews.presenter.UpdayBreakingNewsCardPresenter;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.setting.CardFeatureChecker;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest2;
import com.samsung.android.app.spage.common.analytics.AnalyticsLogger;
import com.samsung.android.app.spage.common.preference.PreferenceHelper;
import com.samsung.android.app.spage.common.util.lifecycle.ActivityLifecycle;
import com.samsung.android.app.spage.news.main.MainActivity;
import com.samsung.android.app.spage.main.oobe.OobeUtils;
import com.samsung.android.app.spage.service.LocaleService;
import com.samsung.android.app.spage.service.SpageService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class UpdayBreakingNewsReceiver extends BroadcastReceiver {
    /**
     * Add, remove and notify all synchronize on this list itself, so changes from other threads
     * wait until a notification pass finishes.
     */
    final ArrayList<BreakingNewsListener> listeners = new ArrayList<>();

    @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        AppLog2
                        .debug("UpdayBreakingNewsReceiver", "onReceive", intent);
        if ("de.caldetix.yana.intent.action.NEW_SAMSUNG_BREAKING_NEWS".equals(action)) {
            LocaleService.applyLocale(context);
            // Nothing is stored or shown until first-run setup is done.
            if (OobeUtils.needToStartOobe()) {
                AppLog2.debug("UpdayBreakingNewsReceiver", "if not complete oobe, should not make breaking news.");
            } else if (CardManifest2.isCardAvailable(5600) && CardFeatureChecker
                                            .isEnabled(5600, true)) {
                // Each field is read from the extras; a missing key leaves that field null.
                // publishTime is cast from the Serializable extra.
                Bundle extraBundle = intent.getExtras();
                String imageUrl = extraBundle.getString("imageUrl");
                String id = extraBundle.getString("id");
                String title = extraBundle.getString("title");
                String previewText = extraBundle.getString("previewText");
                String targetUrl = extraBundle.getString("url");
                String sourceUrl = extraBundle.getString("source");
                Date publishTime = (Date) extraBundle.getSerializable("publishTime");
                UpdayBreakingNewsCardModel.BreakingNewsArticle breakingNewsArticle = new UpdayBreakingNewsCardModel.BreakingNewsArticle(id, imageUrl, title, previewText, targetUrl, sourceUrl, publishTime);
                // Only the latest article is kept, because each push overwrites the same key.
                // pushed_time records the receipt time in milliseconds, and apply writes
                // asynchronously.
                context.getSharedPreferences("samsung-breaking-news-store", Context.MODE_PRIVATE)
                                .edit().putString("latest-breaking-news-article", new Gson()
                                                .toJson(breakingNewsArticle))
                                .putLong("pushed_time", System.currentTimeMillis())
                                .apply();
                // The article is stored either way; this preference, true when unset, gates only
                // the notification and the listener refresh.
                if (PreferenceHelper.getBoolean("pref.notification.cards", true)) {
                    new NewsImageTask(context, title, imageUrl).execute(new String[0]);
                    refreshCard();
                }
            } else {
                AppLog2.debug("UpdayBreakingNewsReceiver",
                        "breaking news is not active.");
            }
        } else if ("com.samsung.android.app.spage.intent.action.CLICK_NOTIFICATION"
                .equals(action)) {
            AppLog2.debug("UpdayBreakingNewsReceiver", "ACTION_CLICK_NOTIFICATION");
            // When the main activity is already resumed, nothing else is done here. Otherwise the
            // presenter is flagged to open on resume and the service is started with
            // from_notification. The registry refresh and the analytics event follow in both
            // cases.
            if (ActivityLifecycle.isResumed(MainActivity.class)) {
                AppLog2.debug("UpdayBreakingNewsReceiver", "already resumed main activity ");
            } else {
                UpdayBreakingNewsCardPresenter.setOpenOnResume(true);
                Intent i = new Intent(context, SpageService.class);
                i.putExtra("from_notification", true);
                context.startService(i);
            }
            CardRegistry.getInstance().refresh(true, false);
            AnalyticsLogger.logEvent("3070");
        } else if ("com.samsung.android.app.spage.intent.action.CANCEL_NOTIFICATION"
                .equals(action)) {
            NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            // The id must match the one passed to notify so that this exact notification is
            // removed.
            if (notificationManager.areNotificationsEnabled()) {
                AppLog2.debug("UpdayBreakingNewsReceiver", "notification cancel");
                notificationManager.cancel(20170523);
            }
        }
    }

    private void refreshCard() {
        // Listeners are called through ThreadUtils.post rather than directly inside onReceive.
        ThreadUtils.post(this::notifyListeners);
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (BreakingNewsListener listener : listeners) {
                listener.onNewsChanged();
            }
        }
    }

    public void addListener(BreakingNewsListener breakingNewsListener) {
        synchronized (listeners) {
            listeners.add(breakingNewsListener);
        }
    }

    public void removeListener(BreakingNewsListener breakingNewsListener) {
        synchronized (listeners) {
            listeners.remove(breakingNewsListener);
        }
    }

    public interface BreakingNewsListener {
        void onNewsChanged();
    }

    /**
     * As a static nested class it holds no reference to the receiver; it keeps only the context,
     * the title shown as text, and the image URL.
     */
    static class NewsImageTask extends AsyncTask<String, Void, Bitmap> {
        private final Context context;
        private final String text;
        private final String url;

        NewsImageTask(Context context, String text, String url) {
            this.context = context;
            this.text = text;
            this.url = url;
        }

        /**
         * Opens the URL's content as an InputStream and decodes it into a bitmap. On IOException
         * it logs and returns null, so the notification is still posted without a large icon.
         */
        protected Bitmap doInBackground(String... id) {
            Bitmap img = null;
            AppLog2.debug("UpdayBreakingNewsReceiver", "doInBackground");
            try {
                InputStream in = (InputStream) new URL(url).getContent();
                // Closes the stream by hand in the manner of try-with-resources. If decoding
                // throws, a failure on close is attached as suppressed to the first exception.
                // Otherwise close exceptions propagate to the IOException handler.
                Throwable primaryException = null;
                try {
                    img = BitmapFactory.decodeStream(in);
                } catch (Throwable thrown) {
                    primaryException = thrown;
                    throw thrown;
                } finally {
                    if (in != null) {
                        if (primaryException != null) {
                            try {
                                in.close();
                            } catch (Throwable suppressed) {
                                primaryException.addSuppressed(suppressed);
                            }
                        } else {
                            in.close();
                        }
                    }
                }
            } catch (IOException e) {
                AppLog2.error("UpdayBreakingNewsReceiver", e, "IOException");
            }
            return img;
        }

        /**
         * Runs after doInBackground with its result, which may be null.
         */
        protected void onPostExecute(Bitmap largeImg) {
            AppLog2.debug("UpdayBreakingNewsReceiver", "onPostExecute");
            NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.areNotificationsEnabled()) {
                AppLog2.debug("UpdayBreakingNewsReceiver", "notification not enabled");
            } else {
                // Using FLAG_CANCEL_CURRENT with request code 0 replaces the pending intent left
                // by any earlier notification for this action. The click and cancel intents stay
                // distinct because their actions differ.
                Intent intent = new Intent("com.samsung.android.app.spage.intent.action.CLICK_NOTIFICATION");
                PendingIntent cellIntent =
                                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // DEFAULT_ALL applies the default sound, vibration and lights. Auto-cancel removes
                // the notification on tap, and the big-text style shows the full title when
                // expanded.
                Notification.Builder builder = new Notification.Builder(context).setDefaults(Notification.DEFAULT_ALL)
                                .setAutoCancel(true).setContentTitle("Breaking news")
                                .setContentText(text)
                                .setStyle(new Notification.BigTextStyle().bigText(text))
                                .setSmallIcon(R.drawable.stat_sys_bixby_home)
                                .setLargeIcon(largeImg).setContentIntent(cellIntent);
                // From Android 8.0, notifications are posted to a channel, so the channel id is
                // set only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId("BREAKING_NEWS_ID");
                }
                // Because the id is fixed, a newer push replaces the shown notification instead of
                // adding another.
                notificationManager.notify(20170523, builder.build());

                // Remove the notification again after three hours.
                Intent cancelIntent = new Intent("com.samsung.android.app.spage.intent.action.CANCEL_NOTIFICATION");
                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the exact wall-clock time,
                // even in idle mode, and delivers the cancel action to this receiver. Each new
                // notification replaces this pending intent, so the timer restarts from the latest
                // push.
                PendingIntent pendingIntent =
                                PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                                Context.ALARM_SERVICE);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                                                       System.currentTimeMillis() + 10800000L,
                                                       pendingIntent);
            }
        }
    }
}
