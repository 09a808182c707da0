/*
 * Holds a city image's id, stored url, title and author, and can be rebuilt from a Parcel in the
 * order id, url, title, author. getUrl does not return the stored url directly. On each call it
 * asks JalterenCore for the current authenticator and appends that authenticator's access token,
 * so the result depends on the token at call time. equals, hashCode and the parcel all use the
 * stored url, not the token-appended form.
 */
package com.jalteren.sdk.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.a.c;
import com.jalteren.sdk.JalterenCore;
import com.jalteren.sdk.authentication.AuthenticationProvider;

/**
 * Class used to represent a city image.
 */
public final class CityImage implements Parcelable {

    public static final Creator<CityImage> CREATOR = new Creator<CityImage>() {
        @Override
        public CityImage createFromParcel(Parcel in) {
            return new CityImage(in);
        }

        @Override
        public CityImage[] newArray(int size) {
            return new CityImage[size];
        }
    };

    /** CityImage identifier */
    @c(a = "id")
    private String id;
    /** Url */
    @c(a = "internalUrl")
    private String url;
    /** Image title */
    @c(a = "title")
    private String title;
    /** Image author */
    @c(a = "artist")
    private String author;

    /**
     * Can't be instantiated directly.
     */
    protected CityImage() {
    }

    /**
     * Must read the four strings in the same order writeToParcel writes them; any mismatch would
     * shift values into the wrong fields.
     */
    protected CityImage(Parcel in) {
        id = in.readString();
        url = in.readString();
        title = in.readString();
        author = in.readString();
    }

    /**
     * Gets {@link com.jalteren.sdk.model.CityImage} identifier
     */
    public String getId() {
        return id;
    }

    /**
     * Gets this image url with the access token appended, or null if there is no url or token.
     */
    public String getUrl() {
        // Returns null when the stored url is empty, when JalterenCore has no authenticator, or
        // when the token is empty; a url is built only when both url and token are present. With
        // token abc, a stored url with no query ends in ?accessToken=abc, and a url that already
        // has a query gains &accessToken=abc.
        String out = null;
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            AuthenticationProvider authProvider = JalterenCore.getAuthenticator();
            String token = authProvider != null ? authProvider.getAccessToken() : null;
            if (!TextUtils.isEmpty(token)) {
                uriBuilder.appendQueryParameter("accessToken", token);
                out = uriBuilder.build().toString();
            }
        }
        return out;
    }

    /**
     * Gets this image title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets this image author
     */
    public String getAuthor() {
        return author;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(author);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityImage cityImage = (CityImage) o;

        // Compares the stored url, not the token-appended form that getUrl returns.
        if (!id.equals(cityImage.id)) return false;
        if (!url.equals(cityImage.url)) return false;
        if (title != null ? !title.equals(cityImage.title) : cityImage.title != null)
            return false;
        return !(author != null ? !author.equals(cityImage.author) : cityImage.author != null);

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " = {"
                + "id=" + id
                + ", url='" + url + "'"
                + ", title='" + title + "'"
                + ", author='" + author + "'"
                + "}";
    }
}
