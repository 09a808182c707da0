/*
 * Abstract class declaring no members.
 */
package androidx.glance.oneui.common;

public abstract class c_2 {
}
