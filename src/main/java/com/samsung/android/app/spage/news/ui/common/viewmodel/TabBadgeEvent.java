/*
 * Immutable value pairing a tab index with a boolean state, with value-based equals, hashCode and
 * toString. Two events are equal only when both index and state match. hashCode combines the same
 * two fields, so equal events hash alike and can serve as map keys or be deduplicated.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel;

public final class TabBadgeEvent {
  public final int tabIndex;
  public final boolean state;

  public TabBadgeEvent(int tabIndex, boolean state) {
    this.tabIndex = tabIndex;
    this.state = state;
  }

  public final boolean getState() {
    return this.state;
  }

  public final int getTabIndex() {
    return this.tabIndex;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else {
      // Because the class is final, instanceof admits only TabBadgeEvent itself, which keeps
      // equals symmetric; null fails the check and returns false.
      if (obj instanceof TabBadgeEvent) {
        TabBadgeEvent other = (TabBadgeEvent) obj;
        if (this.tabIndex != other.tabIndex) {
          return false;
        }
        return this.state == other.state;
      }
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Example: tabIndex 2 with state true gives 1231 + 2 × 31 = 1293, since Boolean.hashCode gives
    // 1231 for true and 1237 for false.
    return Boolean.hashCode(this.state) + Integer.hashCode(this.tabIndex) * 31;
  }

  @Override
  public String toString() {
    // Produces, for example, TabBadgeEvent(tabIndex=2, state=true).
    StringBuilder sb = new StringBuilder("TabBadgeEvent(tabIndex=");
    sb.append(this.tabIndex);
    sb.append(", state=");
    sb.append(this.state);
    sb.append(")");
    return sb.toString();
  }
}
