/*
 * An empty abstract class with no members, holding no state or behavior.
 */
package androidx.glance.oneui.template;

public abstract class TemplateStub {

}
