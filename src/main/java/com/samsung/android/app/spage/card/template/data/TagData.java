/*
 * Holds the data for one tag of a card template: public fields, a few package-private setters that
 * return this so calls can be chained, and three nested holders for per-item, share and
 * connectivity content. The @Keep annotations keep these classes and their members from being
 * removed or renamed when the app is shrunk. Nothing here checks values or copies them; each
 * setter or getter stores or returns the reference it is given.
 */
package com.samsung.android.app.spage.card.template.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TagData {
    public String rawString;
    public String uriString;
    public String intent;
    public int flags;
    public int seekPos;
    public List<String> itemList;
    public int selectedItem;
    public List<TagItemData> dataList;
    public String resName;
    public String videoPath;
    public int bgColor;
    public int textColor;

    public ShareData shareData;
    /**
     * controllerType has no access modifier, so unlike the fields around it, it is visible only
     * inside this package.
     */
    String controllerType;
    public ConnectivityData connectivityData;
    public String mimeType;
    public String event;
    public String state;

    /**
     * Starts at 0; setDisplayedItemIndex stores any int without checking it against the size of
     * itemList or dataList.
     */
    private int displayedItemIndex = 0;
    /**
     * Stays "ACTIVITY" until a caller overwrites the public field.
     */
    public String intentType = "ACTIVITY";

    /**
     * Package-private and returns this, so code in this package can chain it with setUriString and
     * setIntentString.
     */
    TagData setRawString(String rawString) {
        this.rawString = rawString;
        return this;
    }

    TagData setUriString(String uriString) {
        this.uriString = uriString;
        return this;
    }

    public ConnectivityData getConnectivityData() {
        return connectivityData;
    }

    public void setConnectivityData(ConnectivityData connectivityData) {
        this.connectivityData = connectivityData;
    }

    public int getDisplayedItemIndex() {
        return displayedItemIndex;
    }

    public void setDisplayedItemIndex(int displayedItemIndex) {
        this.displayedItemIndex = displayedItemIndex;
    }

    TagData setIntentString(String intent) {
        this.intent = intent;
        return this;
    }


    @Keep
    static public class TagItemData {

        private String uriString;
        private String mimeType;
        private String itemIntent;

        /**
         * Returns the field named uriString; the getter and field names differ.
         */
        public String getContentUri() {
            return uriString;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getItemIntent() {
            return itemIntent;
        }
    }

    @Keep
    static public class ShareData {
        private String shareUri;
        private String shareTextSubject;
        private String shareTextBody;
        /**
         * This is the only writable member of ShareData; the three URI and text fields can only be
         * read through the getters.
         */
        public boolean isSelectedForShare;

        public String getDataUri() {
            return shareUri;
        }

        public String getTextSubject() {
            return shareTextSubject;
        }


        public String getTextBody() {
            return shareTextBody;
        }


    }

    @Keep
    static public class ConnectivityData {
        private String videoIntent;

        private String fileUri;
        private String state;
        private String event;
        private String itemId;
        private String mimeType;

        private List<TagItemData> dataList;
        private String videoIntentType;


        public String getVideoIntentType() {
            return videoIntentType;
        }

        public void setVideoIntentType(String videoIntentType) {
            this.videoIntentType = videoIntentType;
        }

        /**
         * Writes videoIntent, the same field getVideoIntent returns; the setter name and the
         * getter name differ.
         */
        public void setVideoPlayerIntent(String intent) {
            this.videoIntent = intent;
        }

        public String getVideoIntent() {
            return videoIntent;
        }

        public String getFileUri() {
            return fileUri;
        }

        public String getState() {
            return state;
        }


        public String getEvent() {
            return event;
        }

        public String getItemId() {
            return itemId;
        }

        public String getMimeType() {
            return mimeType;
        }


        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }


        /**
         * Returns the stored list itself, so changes made through it are seen by every holder of
         * this object.
         */
        public List<TagItemData> getDataList() {
            return dataList;
        }

        public void setDataList(List<TagItemData> dataList) {
            this.dataList = dataList;
        }

    }

}
