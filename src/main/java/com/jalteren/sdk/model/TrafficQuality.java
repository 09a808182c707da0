package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.Date;

/**
 * Traffic Quality information data structure.<br>
 * <br>
 * This class is a part of the {@link com.jalteren.sdk.model} package of data classes, which represent a complex
 * JALTEREN data structures, such as traffic incidents, trip library and common options for various services.
 */
public class TrafficQuality {

    @c(a = "overallDelayTime")
    private Float delayTime = null;

    @c(a = "trafficQualityValue")
    private Integer value = null;

    @c(a = "trafficQualityBucket")
    private Integer bucket = null;


    @c(a = "trafficQualityText")
    private String text = null;

    @c(a = "cityName")
    private String cityName = null;

    @c(a = "collectionTime")
    private Date collectionTime = null;

    /**
     * Private constructor
     */
    private TrafficQuality() {}

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.overallDelayTime filed, or FLOAT.MIN_VALUE in case if value is not exists
     */
    public final float getDelayTime() {
        // Float.MIN_VALUE is the smallest positive float (about 1.4e-45), so a missing delay comes
        // back just above zero. The int getters below use the negative Integer.MIN_VALUE instead.
        return delayTime == null ? Float.MIN_VALUE : delayTime;
    }

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.value filed, or INT.MIN_VALUE in case if value is not exists
     */
    public final int getValue() {
        // Integer.MIN_VALUE marks a missing value, so test for it before using the result as a
        // score.
        return value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.bucket filed, or INT.MIN_VALUE in case if value is not exists
     */
    public final int getBucket() {
        // Integer.MIN_VALUE marks a missing bucket, the same convention as getValue.
        return bucket == null ? Integer.MIN_VALUE : bucket;
    }

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.text field, or null.
     */
    public final String getText() {
        return text;
    }

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.cityName field, or null.
     */
    public final String getCityName() {
        return cityName;
    }

    /**
     * Simple getter
     *
     * @return Value of TrafficQualityDynamic.col_time field, or null.
     */
    public final Date getCollectionTime() {
        return collectionTime;
    }

    @Override
    public final String toString() {
        String json;
        try {
            json = new f().d().e().b(this);
        } catch (Exception e) {
            json = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(), e.toString());
        }
        return json;
    }
}
