/*
 * Describes one native asset as a title, image or video, each taking a fresh id from a counter
 * shared by all instances.
 */
package com.samsung.android.mas.internal.request;

class AssetRequest
{
    private static int count = 1;

    private int id;
    private TitleRequest title;
    private VideoRequest video;
    private ImageRequest img;

    /**
     * Synchronized so concurrent builds never get the same id; ids start at 1 and keep rising for
     * the life of the process.
     */
    private static synchronized int nextId()
    {
        return count++;
    }

    void initTitleAsset()
    {
        id = nextId();
        title = new TitleRequest();
    }

    void initImageAsset()
    {
        id = nextId();
        img = new ImageRequest();
    }

    void initVideoAsset()
    {
        id = nextId();
        video = new VideoRequest();
    }
}
