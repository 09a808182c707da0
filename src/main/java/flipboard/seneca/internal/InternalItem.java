/*
 * Parsed feed item from the items call, with nested author, image and face types that mirror the
 * JSON body field for field.
 */
package flipboard.seneca.internal;

import android.graphics.Point;

import java.util.List;

class InternalItem {
    public InternalAuthor author;
    /**
     * Integer value exactly as parsed; no unit conversion happens in this class.
     */
    public int dateCreated;
    public String flipboardArticleURL;
    public String flipboardItemURL;
    public String flipboardURL;
    public InternalImage image;
    public String linkURL;
    public String nativeAppLink;
    public String service;
    public String text;
    public String title;
    public String type;

    public static class InternalAuthor {
        public String imageURL;
        public String name;
        public InternalAuthor() {
        }
    }

    public static class InternalImage {
        /**
         * Nested InternalImage entries, so each alternate can carry its own size, faces, focus and
         * further alternates.
         */
        public List<InternalImage> alternates;
        public List<InternalFace> faces;
        /**
         * Android Point parsed from JSON, so its x and y are read as integers.
         */
        public Point focus;
        public int height;
        public String url;
        public int width;

        public static class InternalFace {
            public int height;
            public int width;
            public int x;
            public int y;
            public InternalFace() {
            }
        }

        public InternalImage() {
        }
    }

    InternalItem() {
    }
}
