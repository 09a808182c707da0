/*
 * Contract for running a click action. DEFAULT holds the shared NoOpClickAction instance, a class
 * with no members that does not implement this interface.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ClickActionHandler {

  NoOpClickAction DEFAULT = NoOpClickAction.INSTANCE;

  void onClick(Function0<Unit> action);

  final class NoOpClickAction {

    public static final NoOpClickAction INSTANCE = new NoOpClickAction();
  }
}
