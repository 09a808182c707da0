/*
 * Creates native asset requests with fixed IDs: title 1, video 2, icon 3 and main image 4, each
 * marked required. The icon and the main image each carry an image request, with types 1 and 3
 * respectively.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

@SuppressWarnings("unused")
class AssetRequest
{
    private static final int REQUIRED_ASSET = 1;
    private static final int OPTIONAL_ASSET = 0;

    private int id;
    private int required;

    private TitleRequest title;
    private ImageRequest img;
    private VideoRequest video;
    private DataRequest data;

    private AssetRequest(int id)
    {
        // Every asset made through this constructor is required, which is stored as 1.
        this(id, true);
    }

    public static AssetRequest createMainImageAsset()
    {
        return createAsset(4, 3);
    }

    private AssetRequest(int id, boolean required)
    {
        this.id = id;
        // The flag is stored as 1 or 0 rather than as a boolean.
        this.required = required ? REQUIRED_ASSET : OPTIONAL_ASSET;
    }

    private static AssetRequest createAsset(int id, int type)
    {
        AssetRequest ad = new AssetRequest(id);
        ad.img = new ImageRequest(type);

        return ad;
    }

    public static AssetRequest createIconAsset()
    {
        return createAsset(3, 1);
    }

    public static AssetRequest createTitleAsset()
    {
        AssetRequest ad = new AssetRequest(1);
        ad.title = new TitleRequest();

        return ad;
    }

    public static AssetRequest createVideoAsset()
    {
        AssetRequest ad = new AssetRequest(2);
        ad.video = new VideoRequest();

        return ad;
    }
}
