/*
 * Exposes a single public, non-final static integer value.
 */
package androidx.navigation;

public abstract class NavigationIds {
  public static int nav_controller_view_tag = 2131362855;
}
