/*
 * Lists the three identity types and offers lookup by exact constant name.
 */
package com.samsung.android.sdk.smp;

import java.util.EnumSet;
import java.util.Iterator;

public enum IdentityType {
    USER_BASED, DEVICE_BASED, INTEGRATED_BASED;

    /**
     * Builds a new array in declaration order on each call, so a caller changing it affects no one
     * else.
     */
    public static IdentityType[] all() {
        return new IdentityType[] {
            USER_BASED, DEVICE_BASED, INTEGRATED_BASED
        };
    }

    public static IdentityType fromName(String name) {
        // Matches case-sensitively against each constant; a null or unknown name returns null
        // rather than throwing as valueOf does.
        EnumSet<IdentityType> enumSet = EnumSet.allOf(IdentityType.class);
        Iterator<IdentityType> iterator = enumSet.iterator();
        while (iterator.hasNext()) {
            IdentityType identityType = iterator.next();
            if (identityType.name().equals(name)) {
                return identityType;
            }
        }
        return null;
    }
}
