package com.samsung.sesl.compose.foundation.scroll;

/**
 * Two cases, each with a shared INSTANCE.
 */
public interface ScrollTarget {

    public static final class Predict implements ScrollTarget {
        public static final Predict INSTANCE = new Predict();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equality goes by type, so a separately constructed Predict still equals INSTANCE.
            return (other instanceof Predict) && true;
        }

        @Override
        public int hashCode() {
            // Fixed hash, consistent with type-based equality.
            return 1522920676;
        }

        @Override
        public String toString() {
            return "Predict";
        }
    }

    public static final class Index implements ScrollTarget {
        public static final Index INSTANCE = new Index();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Same type-based equality as Predict, with its own fixed hash.
            return (other instanceof Index) && true;
        }

        @Override
        public int hashCode() {
            return -617289827;
        }

        @Override
        public String toString() {
            return "Index";
        }
    }
}
