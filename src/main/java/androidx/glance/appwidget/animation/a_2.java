/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package androidx.glance.appwidget.animation;

public abstract class a_2 {
}
