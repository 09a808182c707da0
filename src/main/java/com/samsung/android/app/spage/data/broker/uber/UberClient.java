/*
 * Fetches fare estimates and the ride products offered at a location over HTTP, parses the JSON
 * with Gson and passes the results to caller-supplied listeners. A lazily created singleton holds
 * one piece of shared state: a map from product id to image URL. callProductApi fills that map on
 * each non-empty product response, and getProductImageUrl reads it, so image lookups return null
 * until a product call has succeeded. Both calls return at once and answer later from the
 * HttpRequest callback. Price results reach the listener on the callback's own thread, while
 * product availability is posted to the UI thread.
 */
package com.samsung.android.app.spage.data.broker.uber;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.app.spage.card.uber.UberUrls;
import com.samsung.android.app.spage.data.broker.http.HttpRequest;
import com.samsung.android.app.spage.data.broker.feed.RequestFactory;
import com.samsung.android.app.spage.data.broker.uber.restapi.ApiEstimatesPriceResult;
import com.samsung.android.app.spage.data.broker.uber.restapi.ApiProductResult;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.DebugFlags;
import com.samsung.android.app.spage.util.StreamUtils;
import com.samsung.android.app.spage.util.ThreadUtils;

import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;

public class UberClient {
    private static final String TAG = "UberClient";

    private static volatile UberClient sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see only a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from creating two clients.
     */
    public static UberClient getInstance() {
        if (sInstance == null) {
            synchronized (UberClient.class) {
                if (sInstance == null) {
                    sInstance = new UberClient();
                }
            }
        }

        return sInstance;
    }


    /**
     * Entries are added or overwritten but never removed, so ids from earlier locations stay
     * resolvable.
     */
    private final HashMap<String, String> mImageUrlMap;

    private UberClient() {
        mImageUrlMap = new HashMap<>();
    }


    private Gson createDebugGson() {
        return new GsonBuilder()
                .b()
                .create();
    }

    /**
     * Receives the parsed estimate, or null when the request failed or the body parsed to nothing.
     */
    public interface OnEstimatesPriceListener {
        void onEstimatesPriceResult(ApiEstimatesPriceResult prices);
    }

    /**
     * Orders by the difference of low_estimate, so 8 against 12 gives -4 and 8 sorts first. An
     * entry whose low_estimate is 0 always compares greater than one whose low_estimate is not.
     */
    public static final Comparator<ApiEstimatesPriceResult.Prices> PRICE_COMPARATOR =
            new Comparator<ApiEstimatesPriceResult.Prices>() {
                @Override
                public int compare(ApiEstimatesPriceResult.Prices t1,
                                   ApiEstimatesPriceResult.Prices t2) {
                    // With zeros, the result is 1 - 0 = 1 when only t1 is zero, 0 - 1 = -1 when
                    // only t2 is zero and 0 when both are, so zero estimates tie with each other
                    // and sort after every priced entry.
                    if (t1.low_estimate == 0 || t2.low_estimate == 0) {
                        return (t1.low_estimate == 0 ? 1 : 0) - (t2.low_estimate == 0 ? 1 : 0);
                    }

                    return t1.low_estimate - t2.low_estimate;
                }
    };

    /**
     * Builds the estimate URI from the two coordinate pairs and answers asynchronously: the
     * listener gets the parsed result from onSuccess, or null from onFail.
     */
    public void callEstimatedPrice(double startLatitude,
                                   double startLongitude,
                                   double endLatitude,
                                   double endLongitude,
                                   final OnEstimatesPriceListener listener) {

        Uri uri =
                UberUrls.estimatedPriceUri(
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude);

        HttpRequest request = RequestFactory.create(uri, false);

        AppLog.d(
                TAG,
                "call estimated price, do get",
                uri.toString());

        request.execute(new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, InputStream is) {
                // The whole body is read into one string before parsing; Gson returns null for an
                // empty body, and that null is passed on to the listener.
                String document = StreamUtils.readString(is);

                final Gson gson = new Gson();
                ApiEstimatesPriceResult apiEstimatedPrice =
                        gson.fromJson(document, ApiEstimatesPriceResult.class);

                if (DebugFlags.DEBUG) {
                    AppLog.d(TAG,
                            "apiEstimatedPrice",
                            createDebugGson().b(apiEstimatedPrice));
                }

                // Both the result and its list are null-checked, so a null parse logs a count of 0
                // instead of throwing.
                AppLog.d(
                        TAG,
                        "estimated price onSuccess",
                        apiEstimatedPrice != null && apiEstimatedPrice.prices != null
                                ? apiEstimatedPrice.prices.size() : 0);

                // Not posted to the UI thread as callProductApi does, so a listener that touches
                // views would need to switch threads itself.
                listener.onEstimatesPriceResult(apiEstimatedPrice);
            }

            @Override
            public void onFail(int errCode, InputStream is) {
                AppLog.d(
                        TAG,
                        "estimated price onFail",
                        errCode);

                // Failure gives null, the same value an empty body gives, so the listener cannot
                // tell the two apart.
                listener.onEstimatesPriceResult(null);
            }
        });
    }

    /**
     * Returns null for any id that has not appeared in a successful product response.
     */
    public String getProductImageUrl(String productId) {
        return mImageUrlMap.get(productId);
    }

    public interface OnProductAvailableListener {
        void onAvailable(boolean uberAvailable);
    }

    public void callProductApi(LatLng latLng, final OnProductAvailableListener listener) {

        Uri uri =
                UberUrls.productsUri(
                        latLng.latitude, latLng.longitude);

        HttpRequest request = RequestFactory.create(uri, false);

        AppLog.d(
                TAG,
                "get available product, do get",
                uri.toString());

        request.execute(new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, InputStream is) {
                String document = StreamUtils.readString(is);

                final Gson gson = new Gson();
                ApiProductResult apiProduct =
                        gson.fromJson(document, ApiProductResult.class);

                if (DebugFlags.DEBUG) {
                    AppLog.d(TAG,
                            "apiProduct",
                            createDebugGson().b(apiProduct));
                }

                // Null result, null list and empty list all give false; for example, a response
                // with products: [] reports false and caches nothing.
                final boolean isAvailable = apiProduct != null &&
                        apiProduct.products != null &&
                        !apiProduct.products.isEmpty();

                if (isAvailable) {
                    for (ApiProductResult.Product product : apiProduct.products) {
                        mImageUrlMap.put(
                                product.product_id,
                                product.image);
                    }
                }

                AppLog.d(
                        TAG,
                        "product success",
                        isAvailable);

                // Posted so the listener runs on the UI thread; isAvailable is final so the
                // anonymous Runnable can capture it.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAvailable(isAvailable);
                    }
                });
            }

            @Override
            public void onFail(int errCode, InputStream is) {
                AppLog.d(
                        TAG,
                        "product fail",
                        errCode);

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure reports false, the same value as an empty product list.
                        listener.onAvailable(false);
                    }
                });
            }
        });
    }
}
