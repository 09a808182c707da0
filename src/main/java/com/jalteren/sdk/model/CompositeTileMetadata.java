package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Creates object model used by methods that return composite tile data.
 */
@SuppressWarnings("WeakerAccess")
public class CompositeTileMetadata extends JsonEntityBase {


    /** Location corresponding images with route id's metadata */
    @c(a = "images")
    private List<ImageInfo> images = new Vector<>();
    /** Route corresponding incidents metadata */
    @c(a = "incidents")
    private List<Incident> incidents = new Vector<>();
    /** Trip data */
    @c(a = "trip")
    private Trip trip;

    /**
     * Creates instance of the {@link CompositeTileMetadata} class.
     */
    public CompositeTileMetadata() {
    }

    /**
     * Gets list of {@link CompositeTileMetadata.ImageInfo} items.
     *
     * @return Read-only collection of {@link CompositeTileMetadata.ImageInfo} items
     */
    public final List<ImageInfo> getImages() {
        // Returns a read-only view of the live list. Callers cannot modify it, but they see later
        // changes to images.
        return Collections.unmodifiableList(this.images);
    }

    /**
     * Gets list of {@link CompositeTileMetadata.Incident} items.
     *
     * @return Read-only collection of {@link CompositeTileMetadata.Incident} items
     */
    public final List<Incident> getIncidents() {
        return Collections.unmodifiableList(this.incidents);
    }

    /**
     * Gets route data.
     *
     * @return Read-only collection of {@link CompositeTileMetadata.Route} items
     */
    public final List<Route> getRoutes() {
        // Returns null, not an empty list, when no trip is present. Callers must check for this.
        if (this.trip == null) {
            return null;
        }
        // Trip.getRoutes is already read-only, so this second wrap only adds another view.
        return Collections.unmodifiableList(this.trip.getRoutes());
    }

    /**
     * Gets {@link java.lang.String} representing object model state
     *
     * @return Data serialized into {@link java.lang.String}
     */
    @Override
    public final String toString() {
        // Any exception raised while building the string is caught and turned into the "Failed to
        // serialize" message. toString therefore never throws from this step.
        String out;
        try {
            out = new f()
                    .d()
                    .e()
                    .b(this);
        } catch (Exception e) {
            out = String.format("Failed to serialize %s to JSON. Reason: %s.", getClass().getSimpleName(), e.toString());
        }
        return out;
    }

    /**
     * Image data tied to one route through routeId. The class has no setters.
     */
    public static final class ImageInfo {
        /** Width */
        @c(a = "width")
        private int width;
        /** Height */
        @c(a = "height")
        private int height;
        /** Images key */
        @c(a = "imageKey")
        private String imageKey;
        /** Route identifier associated with these images */
        @c(a = "routeId")
        private String routeId;
        /** Url to download desired images */
        @c(a = "url")
        private String imageUrl;


        /**
         * Gets the desired image width
         *
         * @return Width
         */
        public final int getWidth() {
            return this.width;
        }

        /**
         * Gets the desired image height
         *
         * @return Height
         */
        public final int getHeight() {
            return this.height;
        }

        /**
         * Gets the image key
         *
         * @return Image key
         */
        public final String getImageKey() {
            return this.imageKey;
        }

        /**
         * Gets the route identifier associated with these images
         *
         * @return Route identifier
         */
        @SuppressWarnings("UnusedDeclaration")
        public final String getRouteId() {
            return this.routeId;
        }

        /**
         * Gets the Url to download the desired images
         *
         * @return Url to download the images
         */
        @SuppressWarnings("UnusedDeclaration")
        public final String getImageUrl() {
            return this.imageUrl;
        }

    }

    /**
     * This nested Incident is not com.jalteren.sdk.model.Incident. Inside this file, the simple name
     * Incident, as used in the incidents list, refers to this class.
     */
    public static final class Incident {
        /** Identifier of an incident */
        @c(a = "id")
        private long id;
        /** Version of an incident */
        @c(a = "version")
        private int version;
        /** Type of an incident */
        @c(a = "type")
        private int type;
        /** Incident event code */
        @c(a = "eventCode")
        private int eventCode;
        /** Latitude */
        @c(a = "latitude")
        private double latitude;
        /** Longitude */
        @c(a = "longitude")
        private double longitude;
        /** Description of an incident */
        @c(a = "shortDesc")
        private String shortDescription;
        /** Full description of an incident */
        @c(a = "fullDesc")
        private String fullDescription;
        /** Start time of an incident */
        @c(a = "startTime")
        private String startTime;
        /** End time of an incident */
        @c(a = "endTime")
        private String endTime;
        /** Delay severity of an incident */
        @c(a = "delayImpact")
        private LegacyIncident.DelayImpact delayImpact;

        public final long getId() {
            return this.id;
        }

        public final int getType() {
            return this.type;
        }

        public final int getVersion() {
            return this.version;
        }

        public final int getEventCode() {
            return this.eventCode;
        }

        public final double getLatitude() {
            return this.latitude;
        }

        public final double getLongitude() {
            return this.longitude;
        }

        public final String getShortDescription() {
            return this.shortDescription;
        }

        public final String getFullDescription() {
            return this.fullDescription;
        }

        /**
         * Start and end times are kept as the received strings; nothing parses them here.
         */
        public final String getStartTime() {
            return this.startTime;
        }

        public final String getEndTime() {
            return this.endTime;
        }

        public final com.jalteren.sdk.model.Incident.DelayImpact getDelayImpact() {
            return this.delayImpact;
        }

    }

    /**
     * Package-private. Its routes are reached only through CompositeTileMetadata.getRoutes.
     */
    static final class Trip {
        /** Trip identifier */
        @c(a = "id")
        private String id;
        /** List of route data */
        @c(a = "routes")
        private List<Route> routes = new Vector<>();

        /**
         * Gets trip identifier.
         *
         * @return Trip identifier
         */
        public final String getId() {
            return this.id;
        }


        /**
         * Gets route data.
         *
         * @return Read-only collection of {@link CompositeTileMetadata.Route} items
         */
        public final List<Route> getRoutes() {
            // Read-only view of the live routes list.
            return Collections.unmodifiableList(this.routes);
        }
    }

    /**
     * Route entry in the trip. incidentRefIds holds incident ids.
     */
    public static final class Route {
        /** Route identifier */
        @c(a = "id")
        private String id;
        /** Total distance of a route */
        @c(a = "totalDistance")
        private double totalDistance;
        /** Total time of a route */
        @c(a = "travelTimeMinutes")
        private int travelTime;
        /** Route summary */
        @c(a = "summary")
        private Summary summary;
        /** List of incident id's */
        @c(a = "incidents")
        private List<Long> incidentRefIds;

        public final String getId() {
            return this.id;
        }

        /**
         * Returns "" when there is no summary object. If a summary exists with null text, null is
         * returned.
         */
        public final String getSummary() {
            return this.summary == null ? "" : this.summary.getText();
        }

        public final int getTravelTime() {
            return this.travelTime;
        }

        @SuppressWarnings("UnusedDeclaration")
        public final double getTotalDistance() {
            return this.totalDistance;
        }

        @SuppressWarnings("UnusedDeclaration")
        public final List<Long> getIncidentRefIds() {
            // Returns the list itself rather than a read-only view. The field has no initializer,
            // so it stays null unless set.
            return this.incidentRefIds;
        }

    }

    /**
     * Holds only the summary text, which Route.getSummary exposes directly.
     */
    static final class Summary {
        /** Route summary */
        @c(a = "text")
        private String text;

        @SuppressWarnings("UnusedDeclaration")
        public final String getText() {
            return this.text;
        }
    }
}
