/*
 * Plain data holder for card template tags. @Keep stops code shrinking from removing or renaming
 * it, and @SerializedName shows that Gson maps fieldOption from the FIELD_OPTION key. The nested
 * ShareData, TagItemData and ConnectivityData types group share, per-item and connectivity
 * details. The package-private setters return this, so calls can be chained.
 */
package com.samsung.android.app.spage.cardfw.cpi.template.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TagData {
    public String intent;
    public String rawString;
    public String uriString;
    public List<String> itemList;
    public String dateFormat;
    public int textColor;
    public int bgColor;
    public int maxLines;
    public int selectedItem;
    /**
     * This list is separate from ConnectivityData's own dataList, and no code in this class links
     * the two.
     */
    public List<TagItemData> dataList;
    public String buttonText;
    @SerializedName("FIELD_OPTION")
    public int fieldOption;
    public ShareData shareData;
    public int seekPos;
    public String stillImgUrl;
    public String videoPath;
    public String utcTime;
    public String resName;
    public String event;
    public String state;
    public int flags;
    public String searchHintText;
    public String searchText;
    public String mimeType;
    public ConnectivityData connectivityData;
    /**
     * Package-private with no accessor here; Gson still fills it from JSON because it sets fields
     * reflectively whatever their access.
     */
    String controllerType;
    /**
     * Starts at 0, the first item. The setter accepts any int and does not check it against the
     * size of itemList or dataList.
     */
    private int displayedItemIndex = 0;



    /**
     * Returns the same instance for chaining, as in new
     * TagData().setIntentString(a).setRawString(b).
     */
    TagData setIntentString(String intent) {
        this.intent = intent;
        return this;
    }

    /**
     * The getters only rename fields; for example getDataUri returns shareUri. isSelectedForShare
     * has no accessor.
     */
    @Keep
    public static class ShareData {
        public String shareTextBody;
        public String shareTextSubject;
        public String shareMimeType;
        public String shareUri;
        public boolean isSelectedForShare;

        public String getDataUri() {
            return this.shareUri;
        }

        public String getTextSubject() {
            return this.shareTextSubject;
        }

        public String getTextBody() {
            return this.shareTextBody;
        }

        public String getMimeType() {
            return this.shareMimeType;
        }
    }

    TagData setRawString(String rawString) {
        this.rawString = rawString;
        return this;
    }

    TagData setUriString(String uriString) {
        this.uriString = uriString;
        return this;
    }

    /**
     * Fields are private and have only getters, so values come only from deserialization or
     * reflection.
     */
    @Keep
    public static class TagItemData {
        private String uriString;
        private String mimeType;
        private String itemIntent;

        public String getContentUri() {
            return this.uriString;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public String getItemIntent() {
            return this.itemIntent;
        }
    }

    /**
     * Event, state, file URI and item id are read-only here, while the video intent, its type, the
     * MIME type and the data list also have setters. setVideoPlayerIntent writes the field that
     * getVideoIntent returns.
     */
    @Keep
    public static class ConnectivityData {
        private String event;
        private String state;
        private String fileUri;
        private String videoIntent;
        private String videoIntentType;
        private List<TagItemData> dataList;
        private String mimeType;
        private String itemId;

        public void setVideoPlayerIntent(String intent) {
            this.videoIntent = intent;
        }

        public void setVideoIntentType(String videoIntentType) {
            this.videoIntentType = videoIntentType;
        }

        public String getVideoIntentType() {
            return videoIntentType;
        }

        public String getEvent() {
            return this.event;
        }

        public String getState() {
            return this.state;
        }

        public String getVideoIntent() {
            return this.videoIntent;
        }

        public String getFileUri() {
            return this.fileUri;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public List<TagItemData> getDataList() {
            return this.dataList;
        }

        public void setDataList(List<TagItemData> dataList) {
            this.dataList = dataList;
        }

        public String getItemId() {
            return this.itemId;
        }
    }

    public int getDisplayedItemIndex() {
        return displayedItemIndex;
    }

    public void setDisplayedItemIndex(int displayedItemIndex) {
        this.displayedItemIndex = displayedItemIndex;
    }

    public ConnectivityData getConnectivityData() {
        return connectivityData;
    }

    public void setConnectivityData(ConnectivityData connectivityData) {
        this.connectivityData = connectivityData;
    }
}
