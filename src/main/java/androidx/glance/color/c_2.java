/*
 * Concrete a_2 subclass whose constructor forwards twenty-seven unit values to a_2 in the same
 * order and adds a trailing null.
 */
package androidx.glance.color;

public final class c_2 extends a_2 {
    /**
     * No checks are done here, so any value, including null, reaches a_2 exactly as given.
     */
    public c_2(androidx.glance.unit.a_2 unitValue, androidx.glance.unit.a_2 unitValue2, androidx.glance.unit.a_2 unitValue3, androidx.glance.unit.a_2 unitValue4, androidx.glance.unit.a_2 unitValue5, androidx.glance.unit.a_2 unitValue6, androidx.glance.unit.a_2 unitValue7, androidx.glance.unit.a_2 unitValue8, androidx.glance.unit.a_2 unitValue9, androidx.glance.unit.a_2 unitValue10, androidx.glance.unit.a_2 unitValue11, androidx.glance.unit.a_2 unitValue12, androidx.glance.unit.a_2 unitValue13, androidx.glance.unit.a_2 unitValue14, androidx.glance.unit.a_2 unitValue15, androidx.glance.unit.a_2 unitValue16, androidx.glance.unit.a_2 unitValue17, androidx.glance.unit.a_2 unitValue18, androidx.glance.unit.a_2 unitValue19, androidx.glance.unit.a_2 unitValue20, androidx.glance.unit.a_2 unitValue21, androidx.glance.unit.a_2 unitValue22, androidx.glance.unit.a_2 unitValue23, androidx.glance.unit.a_2 unitValue24, androidx.glance.unit.a_2 unitValue25, androidx.glance.unit.a_2 unitValue26, androidx.glance.unit.a_2 unitValue27) {
        // The trailing null fills the extra last parameter of the superclass constructor; every
        // subclass in this package shown passes null there.
        super(unitValue, unitValue2, unitValue3, unitValue4, unitValue5, unitValue6, unitValue7, unitValue8, unitValue9, unitValue10, unitValue11, unitValue12, unitValue13, unitValue14, unitValue15, unitValue16, unitValue17, unitValue18, unitValue19, unitValue20, unitValue21, unitValue22, unitValue23, unitValue24, unitValue25, unitValue26, unitValue27, null);
    }
}
