/*
 * Maps folder id strings to a folder type, and groups MediaBrowser items under a titled, typed
 * folder.
 */
package com.samsung.android.app.spage.card.music.data;

import android.media.browse.MediaBrowser;

import java.util.ArrayList;
import java.util.List;

public final class MusicData {
	public enum FolderType {
		Playlist, Albums, Artists, Recently_Added , Count, Unknown
	}
	
	/**
	 * Only the four listed strings map to a type. Null or any other string gives Unknown, so Count
	 * is never returned here.
	 */
	public static FolderType toFolderType(String inputStr) {
		if ("2".equals(inputStr)) // album
			return FolderType.Albums;
		else if ("3".equals(inputStr)) // artist
			return FolderType.Artists;
		else if ("name/-14".equals(inputStr)) // recently added
			return FolderType.Recently_Added;
		else if ("name/-13".equals(inputStr)) // playlist 
			return FolderType.Playlist;
		
		return FolderType.Unknown;
	}	
	
	public static class MediaFolder {
		private String title;
		private FolderType type;
		/**
		 * Package-private, so classes in this package can reach the list directly. getItems hands
		 * out this same list.
		 */
		List<MediaBrowser.MediaItem> items;
		
		public MediaFolder(FolderType type) {
			this.type = type;
			items = new ArrayList<MediaBrowser.MediaItem>();
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		public FolderType getType() {
			return type;
		}

		public void addItem(MediaBrowser.MediaItem item) {
			items.add(item);
		}
		
		public List<MediaBrowser.MediaItem> getItems() {
			return items;
		}
	}
}
