/*
 * Data holder for a ride request's current state, with nested holders for riders, pickup and
 * destination points, vehicle, driver and live location; it adds no logic beyond what ApiResult
 * provides. Gson, used by the inherited toString, writes the snake_case field names unchanged, so
 * renaming a field changes that output.
 */
package com.samsung.android.app.spage.data.broker.uber.restapi;

public class ApiCurrentRequestResult extends ApiResult
{
    public static class Location
    {
        public float latitude;
        public float longitude;
        public int bearing;
    }

    public static class EtaPoint
    {
        public float eta;
        public float latitude;
        public float longitude;
    }

    public static class WayPoints
    {
        public String rider_id;
        public String type;
        public float latitude;
        public float longitude;
    }

    public static class Driver
    {
        public String picture_url;
        public float rating;
        public String name;
        public String phone_number;
        public String sms_number;
    }

    public static class Vehicle
    {
        public String make;
        public String model;
        public String license_plate;
        public String picture_url;
    }

    public static class Rider
    {
        public String rider_id;
        public String first_name;
        public boolean me;
    }

    public String request_id;
    public String status;
    public float surge_multiplier;
    public String product_id;
    public Rider[] riders;
    public boolean shared;
    public EtaPoint pickup;
    public EtaPoint destination;
    public Vehicle vehicle;
    public Location location;
    public Driver driver;
}
