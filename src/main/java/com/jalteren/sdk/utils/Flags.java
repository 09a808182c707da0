/*
 * Wraps an int bit mask whose mutators change it in place and return this, so calls can chain, as
 * in new Flags(0).turnOn(a).turnOff(b); equals and hashCode depend only on the int value.
 */
package com.jalteren.sdk.utils;

/**
 * Handles bit flags.
 */
public class Flags {
    private int value;

    public Flags(final int value) {
        this.value = value;
    }

    public int get() {
        return this.value;
    }

    public boolean isOn(final int flag) {
        // Every bit of flag must be set: value 0b0101 is on for 0b0101 and off-not-on for 0b0011;
        // a flag of 0 is always on.
        boolean isOn = (this.value & flag) == flag;

        return isOn;
    }

    public boolean isOff(final int flag) {
        // True only when none of the bits is set, so a multi-bit flag that is partly set counts as
        // neither on nor off.
        boolean isOff = (value & flag) == 0;

        return isOff;
    }

    public Flags turnOn(final int flag) {
        this.value |= flag;
        return this;
    }

    public Flags turnOff(final int flag) {
        this.value &= ~flag;
        return this;
    }

    public Flags toggle(final int flag) {
        // A partly set multi-bit flag is not on, so toggling it sets all of its bits.
        return (isOn(flag)) ? turnOff(flag) : turnOn(flag);
    }

    public Flags turnOffAll() {
        this.value = 0;
        return this;
    }

    public Flags turnOnAll() {
        // ~0 is -1, with all 32 bits set.
        this.value = ~0;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;

        if (this == o) {
            equals = true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            equals = false;
        } else {
            Flags flags = (Flags)o;
            if (this.value != flags.value) {
                equals = false;
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    /**
     * @return The bit flags as a string of 0s and 1s.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(this.value));

        // Make sure it is 32 characters long
        int numLeadingZerosToAdd = 32 - sb.length();
        // Only non-negative values need padding, since toBinaryString already gives 32 digits for
        // negatives; value 5 gives "101" and then 29 leading zeros.
        while (numLeadingZerosToAdd > 0) {
            sb.insert(0, "0");
            --numLeadingZerosToAdd;
        }

        return sb.toString();
    }
}
