/*
 * Models impression status as four singleton states that share one interface. Each state answers
 * isImpressed and isVisible by passing itself to ImpressionStateChecks, which tests its concrete
 * class. isImpressed is true only for ImpressionHiddenState, and isVisible is true only for
 * ImpressionVisibleState. ImpressionPendingState and ImpressionUnknownState therefore report false
 * for both, and no state reports true for both. Each state has one INSTANCE and no fields, so a
 * reference comparison and an instanceof test give the same answer.
 */
package com.samsung.android.app.spage.news.ui.compose.impression;

public abstract interface ImpressionState {

  public abstract static class ImpressionStateChecks {

    /**
     * Example: the hidden state gives true; the visible, pending and unknown states give false,
     * and null also gives false because instanceof fails on null.
     */
    public static boolean isImpressedState(ImpressionState impressionState) {
      return impressionState instanceof ImpressionState.ImpressionHiddenState;
    }

    /**
     * Example: the visible state gives true; the hidden, pending and unknown states and null give
     * false.
     */
    public static boolean isVisibleState(ImpressionState impressionState) {
      return impressionState instanceof ImpressionState.ImpressionVisibleState;
    }
  }

  public static final class ImpressionHiddenState implements ImpressionState {

    public static final ImpressionHiddenState INSTANCE = new ImpressionHiddenState();

    @Override
    public boolean isImpressed() {
      return ImpressionState.ImpressionStateChecks.isImpressedState(this);
    }

    @Override
    public boolean isVisible() {
      return ImpressionState.ImpressionStateChecks.isVisibleState(this);
    }
  }

  public static final class ImpressionPendingState implements ImpressionState {

    public static final ImpressionPendingState INSTANCE = new ImpressionPendingState();

    @Override
    public boolean isImpressed() {
      return ImpressionState.ImpressionStateChecks.isImpressedState(this);
    }

    @Override
    public boolean isVisible() {
      return ImpressionState.ImpressionStateChecks.isVisibleState(this);
    }
  }

  public static final class ImpressionUnknownState implements ImpressionState {

    public static final ImpressionUnknownState INSTANCE = new ImpressionUnknownState();

    @Override
    public boolean isImpressed() {
      return ImpressionState.ImpressionStateChecks.isImpressedState(this);
    }

    @Override
    public boolean isVisible() {
      return ImpressionState.ImpressionStateChecks.isVisibleState(this);
    }
  }

  public static final class ImpressionVisibleState implements ImpressionState {

    public static final ImpressionVisibleState INSTANCE = new ImpressionVisibleState();

    @Override
    public boolean isImpressed() {
      return ImpressionState.ImpressionStateChecks.isImpressedState(this);
    }

    @Override
    public boolean isVisible() {
      return ImpressionState.ImpressionStateChecks.isVisibleState(this);
    }
  }

  boolean isImpressed();

  boolean isVisible();
}
