/*
 * Holds the details of a current ride request as public fields, with nested types for the vehicle,
 * driver, riders, live location and the pickup and destination points. The toString method it
 * inherits from ApiResult renders these fields as JSON under the same snake_case names.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber.restapi;

@SuppressWarnings({"unused", "null"})
public class ApiCurrentRequestResult extends ApiResult {
    // Properties of result
    public String request_id;
    public boolean shared;
    public String status;
    public Vehicle vehicle;
    public Driver driver;
    public Rider[] riders;
    public Location location;
    public float surge_multiplier;
    public EtaPoint pickup;
    public EtaPoint destination;
    public String product_id;

    public static class Vehicle {
        public String make;
        public String model;
        public String license_plate;
        public String picture_url;
    }

    public static class Driver {
        public String name;
        public String sms_number;
        public float rating;
        public String phone_number;
        public String picture_url;
    }

    public static class Location {
        public float latitude;
        public float longitude;
        public int bearing;
    }

    public static class Rider {
        public String rider_id;
        public String first_name;
        public boolean me;
    }

    // The same shape is used for both pickup and destination. The eta here is a float, while the
    // time estimates elsewhere carry an int.
    public static class EtaPoint {
        public float eta;
        public float latitude;
        public float longitude;
    }

    public static class WayPoints {
        public float latitude;
        public float longitude;
        public String type;
        public String rider_id;
    }
}
