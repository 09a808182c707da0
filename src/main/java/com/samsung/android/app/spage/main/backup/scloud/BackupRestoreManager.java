/*
 * Exchanges card on/off settings and card order with a cloud backup content provider through
 * ContentResolver.call. registerObserver watches the backup or restore URI. When the provider
 * notifies a URI whose last segment is read_key, the keys it asks for are paged in and their JSON
 * data is sent back in one send_data call. Any other notification pages in restore records
 * instead, rebuilds the card list sorted by the saved order, and stores it. sendBackupKey pushes
 * card keys with timestamps in pages, followed by the order key. The singleton holds at most one
 * registered observer at a time.
 */
package com.samsung.android.app.spage.main.backup.scloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.app.spage.core.util.collection.CollectionUtils;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.data.CardOrderStore;
import com.samsung.android.app.spage.main.settings.cards.CardStorage;
import com.samsung.android.app.spage.main.settings.cards.CardsListSupplier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupRestoreManager {
    private static final String TAG = "BackupRestoreManager";

    /**
     * Replaced on each registerObserver call and cleared by unRegisterObserver.
     */
    private BNRObserver mBNRObserver;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BackupRestoreManager sInstance;

    public static BackupRestoreManager getInstance() {
        if (sInstance == null) {
            synchronized (BackupRestoreManager.class) {
                if (sInstance == null) {
                    sInstance = new BackupRestoreManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns null for a null list. Each id becomes one record holding the key, its stored
     * timestamp and the makeData JSON. The id "order" yields the order record.
     */
    private static ContentValues[] getBackupData(List<String> backupCardIds) {
        if (backupCardIds == null) {
            return null;
        }
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (String cardId : backupCardIds) {
            ContentValues contentValue = new ContentValues();
            contentValue.put(BackupRestoreConstant.EXTRA_KEY, cardId);
            long timestamp = CardStorage.getTimestamp(cardId);
            contentValue.put(BackupRestoreConstant.TIMESTAMP, timestamp);
            contentValue.put(BackupRestoreConstant.EXTRA_DATA, makeData(cardId).toString());
            contentValuesList.add(contentValue);
        }
        ContentValues[] contentValueArray = new ContentValues[contentValuesList.size()];
        return contentValuesList.toArray(contentValueArray);
    }

    /**
     * A zero timestamp means none has been stored yet. The current time is then saved, so a later
     * getBackupData for that card reports the same value.
     */
    private static ContentValues[] getBackupKey(List<CardsListSupplier.SettingCardInfo> backupCardList) {
        List<ContentValues> contentValuesList = new ArrayList<>();
        for (int i = 0; i < backupCardList.size(); i++) {
            ContentValues contentValue = new ContentValues();
            long timestamp = CardStorage.getTimestamp(backupCardList.get(i).getCardId());
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis();
                CardStorage.setTimestamp(backupCardList.get(i).getCardId(), timestamp);
            }
            contentValue.put(BackupRestoreConstant.EXTRA_KEY, backupCardList.get(i).getCardId());
            contentValue.put(BackupRestoreConstant.TIMESTAMP, timestamp);
            contentValuesList.add(contentValue);
        }
        ContentValues[] contentValueArray = new ContentValues[contentValuesList.size()];
        return contentValuesList.toArray(contentValueArray);
    }

    /**
     * Always returns one record, for the "order" key, with the same lazy timestamp rule as
     * getBackupKey.
     */
    private static ContentValues[] getBackupOrderKey() {
        List<ContentValues> contentValuesList = new ArrayList<>();
        long timestamp = CardStorage.getTimestamp(BackupRestoreConstant.DATA_ORDER);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
            CardStorage.setTimestamp(BackupRestoreConstant.DATA_ORDER, timestamp);
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put(BackupRestoreConstant.EXTRA_KEY, BackupRestoreConstant.DATA_ORDER);
        contentValue.put(BackupRestoreConstant.TIMESTAMP, timestamp);
        contentValuesList.add(contentValue);
        ContentValues[] contentValueArray = new ContentValues[contentValuesList.size()];
        return contentValuesList.toArray(contentValueArray);
    }

    /**
     * The order list is stored as a JSON string nested inside the object. For example, ids a and b
     * give order "[\"a\",\"b\"]", so the restore side parses twice. On JSONException the partly
     * filled object is still returned.
     */
    public static JSONObject makeData(String cardId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (BackupRestoreConstant.DATA_ORDER.equals(cardId)) {
                jsonObject.put(BackupRestoreConstant.DATA_CARD_ID, BackupRestoreConstant.DATA_ORDER);
                jsonObject.put(BackupRestoreConstant.DATA_IS_ON, 0);
                jsonObject.put(BackupRestoreConstant.DATA_ORDER, new Gson().toJson(CardsListSupplier.getCardIds()));
            } else {
                jsonObject.put(BackupRestoreConstant.DATA_CARD_ID, cardId);
                jsonObject.put(BackupRestoreConstant.DATA_IS_ON, CardsListSupplier.isCardOn(cardId) ? 1 : 0);
            }
        } catch (JSONException e) {
            AppLog.error(TAG, "makeData exception", e);
        }
        return jsonObject;
    }

    /**
     * Segment 0 is the type and segment 1 the identifier, so the URI needs at least two segments.
     * Each reply's lastId is sent on the next call to page onward. Paging stops when hasNext is
     * false or the reply is null.
     */
    private static void readBackupKey(Context context, Uri uri) {
        String method = uri.getLastPathSegment();
        List<String> pathSegments = uri.getPathSegments();
        String type = pathSegments.get(0);
        String identify = pathSegments.get(1);
        Bundle bundle = new Bundle();
        bundle.putString(BackupRestoreConstant.EXTRA_TYPE, type);
        bundle.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
        bundle.putString(BackupRestoreConstant.EXTRA_URI, uri.toString());
        List<String> keyList = new ArrayList<>();
        boolean hasNext = true;
        while (hasNext) {
            Bundle readResult = context.getContentResolver().call(uri, method, null, bundle);
            if (readResult != null) {
                hasNext = readResult.getBoolean(BackupRestoreConstant.EXTRA_HAS_NEXT);
                Parcelable[] parcelables = readResult.getParcelableArray(BackupRestoreConstant.EXTRA_DATA);
                if (parcelables != null && parcelables.length > 0) {
                    for (Parcelable parcelable : parcelables) {
                        ContentValues contentValue = (ContentValues) parcelable;
                        String keyName = contentValue.getAsString(BackupRestoreConstant.EXTRA_KEY);
                        keyList.add(keyName);
                    }
                }
                // A reply without lastId gives 0 from getInt.
                bundle.putInt(BackupRestoreConstant.EXTRA_LAST_ID, readResult.getInt(BackupRestoreConstant.EXTRA_LAST_ID));
            } else {
                hasNext = false;
            }
        }
        // Runs even when no keys came back, sending an empty data array.
        sendBackupData(context, keyList, uri);
    }

    /**
     * Pages read_data replies the same way readBackupKey pages keys. The record with cardId
     * "order" supplies the order. Every other record becomes a card with only its id and on state
     * filled in.
     */
    public static void readRestoreData(Context context, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        String type = pathSegments.get(0);
        String identify = pathSegments.get(1);
        Bundle bundle = new Bundle();
        bundle.putString(BackupRestoreConstant.EXTRA_TYPE, type);
        bundle.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
        bundle.putString(BackupRestoreConstant.EXTRA_URI, uri.toString());
        // Stays empty if no order record arrives. Gson returns null for an empty string, so the
        // sort below is then skipped.
        String order = "";
        boolean hasNext = true;
        CopyOnWriteArrayList<CardsListSupplier.SettingCardInfo> cardList = new CopyOnWriteArrayList<>();
        while (hasNext) {
            Bundle readResult = context.getContentResolver().call(uri, BackupRestoreConstant.METHOD_READDATA, null, bundle);
            if (readResult != null) {
                Parcelable[] parcelables = CollectionUtils.orEmpty(readResult.getParcelableArray(BackupRestoreConstant.EXTRA_DATA));
                for (Parcelable parcelable : parcelables) {
                    ContentValues contentValue = (ContentValues) parcelable;
                    String data = contentValue.getAsString(BackupRestoreConstant.EXTRA_DATA);
                    try {
                        JSONObject dataJSON = new JSONObject(data);
                        String cardId = dataJSON.getString(BackupRestoreConstant.DATA_CARD_ID);
                        if (BackupRestoreConstant.DATA_ORDER.equals(cardId)) {
                            order = dataJSON.getString(BackupRestoreConstant.DATA_ORDER);
                        } else {
                            // Only the value 1 counts as on. Any other number restores the card as
                            // off.
                            boolean isOn = dataJSON.getInt(BackupRestoreConstant.DATA_IS_ON) == 1;
                            CardsListSupplier.SettingCardInfo cardInfo =
                                    new CardsListSupplier.SettingCardInfo(cardId, "", "", isOn, "");
                            cardList.add(cardInfo);
                        }
                    } catch (JSONException e) {
                        AppLog.error(TAG, "Json exception", e);
                    }
                }
                hasNext = readResult.getBoolean(BackupRestoreConstant.EXTRA_HAS_NEXT);
                bundle.putInt(BackupRestoreConstant.EXTRA_LAST_ID, readResult.getInt(BackupRestoreConstant.EXTRA_LAST_ID));
            } else {
                hasNext = false;
            }
        }
        List<String> orderList = new Gson().fromJson(order, new TypeToken<List<String>>() {
        }.getType());
        if (orderList != null) {
            // indexOf gives -1 for ids missing from the order, so those cards sort first. The sort
            // is stable, so they keep their arrival order. Example: order [b, a] with cards a, b,
            // c gives c(-1), b(0), a(1).
            cardList.sort(Comparator.comparing(o -> orderList.indexOf(o.getCardId())));
        }
        // Saved before notifying, so listeners read the restored list.
        CardOrderStore.saveCards(new Gson().toJson(cardList));
        CardOrderStore.notifyCardsChanged();
    }

    /**
     * Sends every record in a single send_data call, with no paging.
     */
    private static void sendBackupData(Context context, List<String> backupCardIds, Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        String type = pathSegments.get(0);
        String identify = pathSegments.get(1);
        ContentValues[] contentValues = getBackupData(backupCardIds);
        Bundle bundle = new Bundle();
        bundle.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
        bundle.putString(BackupRestoreConstant.EXTRA_TYPE, type);
        bundle.putString(BackupRestoreConstant.EXTRA_URI, uri.toString());
        bundle.putParcelableArray(BackupRestoreConstant.EXTRA_DATA, contentValues);
        context.getContentResolver().call(uri, BackupRestoreConstant.METHOD_SENDDATA, null, bundle);
    }

    /**
     * Passes "cancel", the value of METHOD_CANCEL, with result set to true.
     */
    public void cancel(Context context, String identify, String type, String uriString) {
        Bundle extras = new Bundle();
        extras.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
        extras.putString(BackupRestoreConstant.EXTRA_TYPE, type);
        extras.putBoolean(BackupRestoreConstant.EXTRA_RESULT, true);
        extras.putString(BackupRestoreConstant.EXTRA_URI, uriString);
        context.getContentResolver().call(Uri.parse(uriString), "cancel", null, extras);
    }

    /**
     * Unregistering first keeps at most one observer active. With a null Handler, onChange runs on
     * the thread that delivers the notification. Descendant notifications are on, so URIs below
     * the base path, such as one ending in read_key, also trigger it.
     */
    public void registerObserver(Context context, String type) {
        unRegisterObserver(context);
        Uri uri;
        if (type.equals(BackupRestoreConstant.BACKUP)) {
            uri = Uri.parse(BackupRestoreConstant.BACKUP_URI);
        } else {
            uri = Uri.parse(BackupRestoreConstant.RESTORE_URI);
        }
        mBNRObserver = new BNRObserver(null, context);
        context.getContentResolver().registerContentObserver(
            uri, true, mBNRObserver);
    }

    /**
     * Returns without any call if the card list is null. An empty list gives times 0, so only the
     * order key is sent, with hasNext false.
     */
    public void sendBackupKey(Context context, String identify, String type, String uriString) {
        List<CardsListSupplier.SettingCardInfo> backupCardList = CardsListSupplier.getAllCards();
        if (backupCardList == null) {
            return;
        }
        // times is the number of pages of CLOUD_DATA_OFFSET keys, counting a partial last page.
        // Example: 250 cards with an offset of 100 give times 3. Pass 2 is times - 1, so it sends
        // the last 50 keys, and pass 3 sends the order key.
        int times = backupCardList.size() / BackupRestoreConstant.CLOUD_DATA_OFFSET +
                (backupCardList.size() % BackupRestoreConstant.CLOUD_DATA_OFFSET > 0 ? 1 : 0);
        // Runs times + 1 passes. Passes 0 to times - 1 carry card pages, and the final pass
        // carries the order key.
        for (int i = 0; i < times + 1; i++) {
            ContentValues[] contentValues;
            if (i != times) {
                int cloudCount = BackupRestoreConstant.CLOUD_DATA_OFFSET;
                List<CardsListSupplier.SettingCardInfo> subCardIds;
                // Only the last card page may be shorter, so it ends at the list size instead of a
                // full page.
                if (i != times - 1) {
                    subCardIds = backupCardList.subList(i * BackupRestoreConstant.CLOUD_DATA_OFFSET,
                            (i * BackupRestoreConstant.CLOUD_DATA_OFFSET + cloudCount));
                } else {
                    subCardIds = backupCardList.subList(i * BackupRestoreConstant.CLOUD_DATA_OFFSET,
                            backupCardList.size());
                }
                contentValues = getBackupKey(subCardIds);
            } else {
                contentValues = getBackupOrderKey();
            }
            Bundle extras = new Bundle();
            extras.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
            extras.putString(BackupRestoreConstant.EXTRA_TYPE, type);
            extras.putString(BackupRestoreConstant.EXTRA_URI, uriString);
            extras.putBoolean(BackupRestoreConstant.EXTRA_RESULT, true);
            extras.putParcelableArray(BackupRestoreConstant.EXTRA_DATA, contentValues);
            // hasNext is false only on the final order-key pass, which tells the provider the key
            // list is complete.
            extras.putBoolean(BackupRestoreConstant.EXTRA_HAS_NEXT, i != times);
            // "send_key" is the value of METHOD_SENDKEY.
            context.getContentResolver().call(Uri.parse(uriString), "send_key", null, extras);
        }
    }

    /**
     * Sends send_key with no data array and no hasNext, unlike sendBackupKey.
     */
    public void sendRestoreKey(Context context, String identify, String type, String uriString) {
        Bundle extras = new Bundle();
        extras.putString(BackupRestoreConstant.EXTRA_IDENTIFIER, identify);
        extras.putString(BackupRestoreConstant.EXTRA_TYPE, type);
        extras.putBoolean(BackupRestoreConstant.EXTRA_RESULT, true);
        extras.putString(BackupRestoreConstant.EXTRA_URI, uriString);
        context.getContentResolver().call(Uri.parse(uriString), "send_key", null, extras);
    }

    /**
     * Does nothing when no observer is registered.
     */
    public void unRegisterObserver(Context context) {
        if (mBNRObserver != null) {
            context.getContentResolver().unregisterContentObserver(mBNRObserver);
            mBNRObserver = null;
        }
    }

    /**
     * Keeps the Context it was given for as long as it stays registered.
     */
    private static class BNRObserver extends ContentObserver {
        Context context;

        BNRObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String method = uri.getLastPathSegment();
            AppLog.debug(TAG, "onChange", method);
            if (BackupRestoreConstant.METHOD_READKEY.equals(method)) {
                BackupRestoreManager.readBackupKey(context, uri);
            } else {
                BackupRestoreManager.readRestoreData(context, uri);
            }
        }
    }
}
