package de.caldetix.yana.internal.models;

/**
 * Defines what kind of news is requested.
 */
public enum NewsType {

    /**
     * StoreUtils.createId takes the news type as a String, not this enum.
     */
    TOP_NEWS,

    MY_NEWS,

    CUSTOM_NEWS
}
