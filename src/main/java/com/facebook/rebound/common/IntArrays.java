package com.facebook.rebound.common;

public abstract class IntArrays {
    public static final int[] SEQUENCE = new int[]{1, 2, 3, 4};

    // Converts a 1-based value to a 0-based index; 0 is not a valid value.
    public static int toIndex(int i) {
        // 1 maps to 0 and 4 maps to 3. For 0, throwing null raises a NullPointerException.
        if (i != 0) {
            return i - 1;
        }
        throw null;
    }

    public static int[] copyPrefix(int size) {
        // For example, copyPrefix(2) gives {1, 2}. A size over 4 or below 0 throws.
        int[] array = new int[size];
        System.arraycopy(SEQUENCE, 0, array, 0, size);
        return array;
    }
}
