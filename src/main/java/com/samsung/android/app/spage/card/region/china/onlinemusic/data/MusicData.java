/*
 * Holds in-memory music folder data. Each folder carries a FolderType fixed at construction, an
 * optional cover bitmap and title, and a mutable list of media browser items. Callers fill that
 * list with addItem and empty it with clearItems.
 */
package com.samsung.android.app.spage.card.region.china.onlinemusic.data;

import android.graphics.Bitmap;
import android.media.browse.MediaBrowser;

import java.util.ArrayList;
import java.util.List;

public final class MusicData
{
    public enum FolderType
    {
        Playlist,
        Albums,
        Artists,
        Count,
        Top,
        Popular1,
        Popular2
    }

    /**
     * The item list is created once in the constructor, so addItem, clearItems and getItems never
     * see a null list.
     */
    public static class MusicFolder
    {
        private FolderType type; // Which type of this folder
        private Bitmap cover;
        private String title;

        List<MediaBrowser.MediaItem> items;

        public MusicFolder(FolderType type)
        {
            this.type = type;
            items = new ArrayList<>();
        }

        public Bitmap getCover()
        {
            return cover;
        }

        public void setCover(Bitmap cover)
        {
            this.cover = cover;
        }


        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public FolderType getType()
        {
            return type;
        }

        public void addItem(MediaBrowser.MediaItem item)
        {
            items.add(item);
        }

        public void clearItems()
        {
            items.clear();
        }

        /**
         * Returns the live backing list rather than a copy, so changes made through it show up in
         * the folder itself.
         */
        public List<MediaBrowser.MediaItem> getItems()
        {
            return items;
        }
    }
}
