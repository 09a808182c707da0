/*
 * Gathers the tracking URLs of an ad in four lists: viewability trackers, click trackers,
 * impression trackers and burls. The add methods and merge only append. They skip null or empty
 * input but keep duplicates. The getters hand out the live lists, so callers can change the
 * collection through them. Viewability URLs are looked up by event number, optionally narrowed to
 * trackers that carry an offset.
 */
package com.samsung.android.mas.internal.model;

import com.samsung.android.mas.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackerCollection {

    private final List<ViewabilityTracker> viewabilityTrackers = new ArrayList<>();
    private final List<String> clickTrackers = new ArrayList<>();
    private final List<String> impTrackers = new ArrayList<>();
    private final List<String> burls = new ArrayList<>();

    /**
     * Appends the other collection's lists after this one's, one list type at a time; a null
     * argument is ignored.
     */
    public void merge(TrackerCollection otherTrackers) {
        if (otherTrackers == null) return;

        addViewabilityTrackers(otherTrackers.getViewabilityTrackers());
        addClickTrackers(otherTrackers.getClickTrackers());
        addImpTrackers(otherTrackers.getImpTrackers());
        addBurls(otherTrackers.getBurls());
    }

    public void addClickTrackers(List<String> urls) {
        if (CollectionUtils.isNullOrEmpty(urls)) return;
        clickTrackers.addAll(urls);
    }

    public void addViewabilityTrackers(List<ViewabilityTracker> trackers) {
        if (CollectionUtils.isNullOrEmpty(trackers)) return;
        viewabilityTrackers.addAll(trackers);
    }

    public void addImpTrackers(List<String> urls) {
        if (CollectionUtils.isNullOrEmpty(urls)) return;
        impTrackers.addAll(urls);
    }

    public void addBurl(String burl) {
        // Only a null value is skipped; empty strings and repeats are kept.
        if (burl == null) return;
        burls.add(burl);
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    public List<ViewabilityTracker> getViewabilityTrackers() {
        return viewabilityTrackers;
    }

    public List<String> getImpTrackers() {
        return impTrackers;
    }

    public void addBurls(List<String> urls) {
        if (CollectionUtils.isNullOrEmpty(urls)) return;
        burls.addAll(urls);
    }

    public List<String> getBurls() {
        return burls;
    }

    /**
     * Returns a new list of the URLs of trackers whose event equals the given number, in list
     * order. Null trackers are skipped, but a tracker's null URL is added as it is.
     */
    public List<String> getUrlsByEvent(int event) {
        List<String> result = new ArrayList<>();

        for (ViewabilityTracker tracker : viewabilityTrackers) {
            if (tracker == null) continue;

            if (tracker.getEvent() == event) {
                result.add(tracker.getUrl());
            }
        }

        return result;
    }

    /**
     * Counts only trackers of the event that have a non-null offset, then picks the one at index
     * among them; for example, matching URLs A and B with index 1 give [B]. index must be in
     * range, or get throws IndexOutOfBoundsException.
     */
    public List<String> getUrlByEventAndIndex(int event, int index) {
        List<String> result = new ArrayList<>();
        List<String> eventUrls = new ArrayList<>();

        for (ViewabilityTracker tracker : viewabilityTrackers) {
            if (tracker == null) continue;
            if (tracker.getEvent() == event && hasOffset(tracker)) {
                eventUrls.add(tracker.getUrl());
            }
        }

        result.add(eventUrls.get(index));
        return result;
    }

    private boolean hasOffset(ViewabilityTracker tracker) {
        return tracker.getOffset() != null;
    }
}
