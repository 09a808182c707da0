package de.caldetix.yana.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import d.a.a_2;

import de.caldetix.yana.internal.utils.option.Option;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides commonly used android helper methods.
 */
@SuppressWarnings({
        "checkstyle:finalclass",
        "checkstyle:designforextension",
        "checkstyle:hideutilityclassconstructor"
})
public final class BitmapAndroidUtils {

    /**
     * Downloads a bitmap from {@code url} synchronously.
     *
     * @param url
     *        The url to fetch the image from.
     * @return Returns an option containing an image as a bitmap object but
     * iff a bitmap could be fetched successfully, otherwise a None Option.
     */
    public static Option<Bitmap> getBitmap(final String url) {
        // This blocks on the network, so it must run off the Android main thread, and each call
        // builds a new client. Only IOException is handled. decodeStream returns null for bytes
        // that are not an image, and that null is passed to Option.ofObj.
        try {

            // Download the image.
            InputStream imgStream = new OkHttpClient()
                    .newCall(new Request.Builder().url(Preconditions.get(url)).build())
                    .execute().body().byteStream();

            // Decode the bitmap directly from the stream.
            try {
                return Option.ofObj(BitmapFactory.decodeStream(imgStream));
            } finally {
                imgStream.close();
            }

        } catch (IOException e) {

            // Log the error.
            a_2.a(e, "Cannot download bitmap.");

            // Return none option.
            return Option.none();
        }
    }

}
