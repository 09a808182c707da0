/*
 * Holds an ordered list of feed records along with a few header values. Each record keeps a title,
 * link, summary, timestamp and two image URLs, both derived from one source URL by adding a square
 * size segment. The list methods lock on the record list itself, but getRecords returns that live
 * list rather than a copy.
 */
package com.samsung.android.app.spage.card.linkedin.data.basket;

import android.text.TextUtils;

import com.samsung.android.app.spage.common.util.debug.ObjectDebugInfoKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public final class LinkedInFeedData {
	public static final class Record implements Serializable {
		private String title;
		private String link;
		private String largeImageUrl;
		private String smallImageUrl;
		/**
		 * Starts at 0 until setTimestamp is called.
		 */
		private long timestamp = 0;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getSmallImageUrl() {
			return smallImageUrl;
		}

		/**
		 * Both sizes come from the one URL, 500 for the large and 200 for the small. A null or
		 * empty URL leaves both null.
		 */
		public void setImageUrls(final String imageUrl) {
			largeImageUrl = shrinkUrl(imageUrl, 500);
			smallImageUrl = shrinkUrl(imageUrl, 200);
		}

		public String getLargeImageUrl() {
			return largeImageUrl;
		}

		private String summary;

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		@Override
		public String toString() {
			return ObjectDebugInfoKt.toDebugString(this);
		}

		/**
		 * For example, a/mpr/mpr/x.jpg with width 200 becomes a/mpr/mpr/shrink_200_200/x.jpg. A
		 * URL without the marker comes back unchanged.
		 */
		private String shrinkUrl(String url, int width) {
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			// the size segment is inserted right after the "/mpr/mpr/" path part
			int idx = url.indexOf("/mpr/mpr/");
			if (idx < 0) {
				return url;
			}

			int bound = idx + "/mpr/mpr/".length();

			StringBuilder sb = new StringBuilder();
			sb.append(url.substring(0, bound));
			sb.append("shrink_");
			// Locale.US keeps the digits ASCII whatever the device locale is.
			sb.append(String.format(Locale.US, "%d", width));
			sb.append("_");
			sb.append(String.format(Locale.US, "%d", width));
			sb.append("/");
			sb.append(url.substring(bound, url.length()));

			return sb.toString();
		}
	}

	private final ArrayList<Record> records = new ArrayList<Record>();
	/**
	 * No getters are shown for these header values. Only setVersion and the copy constructor
	 * change them after construction.
	 */
	private long createTime = -1L;
	private int version = -1;
	private int pageIndex = 0;
	private int pageSize = 0;

	public LinkedInFeedData() {
		// nothing to do
	}

	public LinkedInFeedData(final LinkedInFeedData copy) {
		// Only the record references are copied, so both objects share the same Record instances,
		// while each has its own list.
		this.records.addAll(copy.records);
		this.createTime = copy.createTime;
		this.version = copy.version;
		this.pageIndex = copy.pageIndex;
		this.pageSize = copy.pageSize;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Record getRecord(int position) {
		synchronized (records) {
			return records.get(position);
		}
	}

	/**
	 * The lock is released on return, so later reads or changes through this reference are not
	 * guarded by it.
	 */
	public ArrayList<Record> getRecords() {
		synchronized (records) {
			return records;
		}
	}

	public void clearRecords() {
		synchronized (records) {
			records.clear();
		}
	}

	public int size() {
		synchronized (records) {
			return records.size();
		}
	}

	public void addRecord(Record r) {
		synchronized (records) {
			records.add(r);
		}
	}

	public void addRecords(ArrayList<Record> rsList) {
		synchronized (records) {
			records.addAll(rsList);
		}
	}
}
