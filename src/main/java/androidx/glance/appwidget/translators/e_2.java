/*
 * Empty abstract class with no members of its own.
 */
package androidx.glance.appwidget.translators;

public abstract class e_2 {
}
