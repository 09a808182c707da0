/*
 * Fetches Uber price estimates and available ride products over HTTP and hands the parsed JSON
 * results to caller-supplied listeners. Each call builds its request URI with UberUrlBuilder and
 * runs it through a RequestFactory request. In the callback it reads the body, parses it with Gson
 * into a restapi result class, logs it and reports to the listener. Failures reach listeners as
 * null or false rather than as exceptions. The price path calls its listener directly from the
 * HTTP callback, while the product path posts its listener call to BackgroundExecutor.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.debug.DebugConfig;
import com.samsung.android.app.spage.card.uber.UberUrlBuilder;
import com.samsung.android.app.spage.cardfw.cpi.http.HttpRequest;
import com.samsung.android.app.spage.cardfw.cpi.http.StreamUtils;
import com.samsung.android.app.spage.cardfw.cpi.request.RequestFactory;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiEstimatesPriceResult;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi.ApiProductResult;
import com.samsung.android.app.spage.common.util.thread.BackgroundExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.List;

public class UberClient {
    private static final String TAG = "UberClient";

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * first, unlocked check.
     */
    private static volatile UberClient sInstance;

    private UberClient() {
    }

    /**
     * Double-checked locking: the lock is taken only while sInstance is still null, and the second
     * check stops two threads that both passed the first one from creating two instances.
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

    private Gson createDebugGson() {
        // A separate Gson used only to turn parsed results back into JSON for debug logging; the
        // parsing itself uses a plain Gson.
        return new GsonBuilder().a().create();
    }

    // Estimated Price
    public void callEstimatedPrice(double localPumLatitude, double localPumLongitude, double localDropLatitude,
            double localDropLongitude, final OnEstimatesPriceListener listener) {
        // Pick-up coordinates come first, then drop-off, in the order UberUrlBuilder receives
        // them.
        Uri requestUri = UberUrlBuilder.buildEstimatesPriceUri(localPumLatitude, localPumLongitude, localDropLatitude,
                localDropLongitude);

        HttpRequest request = RequestFactory.create(requestUri, false);

        AppLog2.log(TAG, "call estimated price, do get", requestUri.toString());
        request.execute(new HttpRequest.Callback() {

            @Override
            public void onSuccess(String url, int statusCode, InputStream inputStream) throws IOException {
                String result = StreamUtils.readString(inputStream);
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw, which leaves onSuccess before the listener is
                // called; an empty body parses to null and is passed on as null.
                ApiEstimatesPriceResult apiProduct = gson.fromJson(result, ApiEstimatesPriceResult.class);

                if (DebugConfig.IS_DEBUG) {
                    AppLog2.log(TAG, "apiEstimatedPrice", createDebugGson().toJson(apiProduct));
                }

                // Logs the number of price entries, or 0 when the result or its list is null.
                AppLog2.log(TAG, "estimated price onSuccess",
                        apiProduct != null && apiProduct.prices != null ? apiProduct.prices.size() : 0);
                listener.onEstimatesPriceResult(apiProduct);
            }

            @Override
            public void onFail(int statusCode, InputStream inputStream) throws IOException {
                AppLog2.log(TAG, "estimated price onFail", statusCode);
                // The HTTP status is only logged; the listener gets the same null it would get
                // from an empty body.
                listener.onEstimatesPriceResult(null);
            }
        });
    }

    /**
     * Ascending by low_estimate, so 5 comes before 12; entries with low_estimate 0 always sort after
     * the others.
     */
    public static final Comparator<ApiEstimatesPriceResult.Prices> PRICE_COMPARATOR = new Comparator<ApiEstimatesPriceResult.Prices>() {
        @Override
        public int compare(ApiEstimatesPriceResult.Prices price1, ApiEstimatesPriceResult.Prices price2) {
            // Two zero estimates compare equal, so a stable sort keeps their original order.
            if (price1.low_estimate == 0 && price2.low_estimate == 0) {
                return 0;
            }
            if (price1.low_estimate == 0) {
                return 1;
            }
            if (price2.low_estimate == 0) {
                return -1;
            }
            // For 5 and 12 this returns -7, placing 5 first; sorting entries with estimates 0, 12,
            // 5 gives 5, 12, 0.
            return price1.low_estimate - price2.low_estimate;
        }
    };

    /**
     * response is null after an HTTP failure or when the body parses to nothing.
     */
    public interface OnEstimatesPriceListener {
        void onEstimatesPriceResult(ApiEstimatesPriceResult response);
    }

    /**
     * latLng is dereferenced at once, so it must not be null.
     */
    public void callProductApi(LatLng latLng, final OnProductAvailableListener listener) {
        Uri productApiUri = UberUrlBuilder.buildProductsUri(latLng.latitude, latLng.longitude);
        HttpRequest request = RequestFactory.create(productApiUri, false);

        AppLog2.log(TAG, "get available product, do get", productApiUri.toString());

        request.execute(new HttpRequest.Callback() {

            @Override
            public void onSuccess(String s, int i, InputStream inputStream) throws IOException {
                String result = StreamUtils.readString(inputStream);
                Gson gson = new Gson();
                final ApiProductResult apiProduct = gson.fromJson(result, ApiProductResult.class);

                if (DebugConfig.IS_DEBUG) {
                    AppLog2.log(TAG, "apiProduct", createDebugGson().toJson(apiProduct));
                }

                // A product list that is present but empty still counts as unavailable.
                final boolean isAvailable = apiProduct != null && apiProduct.products != null
                        && !apiProduct.products.isEmpty();
                AppLog2.log(TAG, "product success", isAvailable);
                // The listener runs through BackgroundExecutor rather than on the HTTP callback
                // thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // When isAvailable is false the list can still be an empty list rather
                        // than null.
                        listener.onAvailable(isAvailable, apiProduct != null ? apiProduct.products : null);
                    }
                });
            }

            @Override
            public void onFail(int i, InputStream inputStream) throws IOException {
                AppLog2.log(TAG, "product fail", i);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is reported the same way as finding no products, with a null
                        // list.
                        listener.onAvailable(false, null);
                    }
                });
            }
        });
    }

    public interface OnProductAvailableListener {
        void onAvailable(boolean isAvailable, List<ApiProductResult.Product> products);
    }
}
