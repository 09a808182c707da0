/*
 * Observes a lifecycle and, on each event, turns the preconditions registered for that event into
 * one int code, which it pushes to every registered listener. Conditions are checked in the order
 * they were added. The first one whose state is neither 7 nor 0 decides the code; otherwise the
 * code is derived from the event itself.
 */
package com.samsung.android.app.spage.ui;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PreConditionCheckManager implements LifecycleEventObserver {

	private final Lazy logger = LazyKt.lazy(PreConditionCheckLoggerProvider.INSTANCE);
	/**
	 * Kept free of duplicates by addListener. Listeners should not add or remove listeners inside
	 * onConditionChanged, because dispatch walks this list with a for-each iterator, which can
	 * throw ConcurrentModificationException.
	 */
	private final List<ActivityCallbacks> listeners = new ArrayList<>();
	private final LinkedList<PreCondition> conditions = new LinkedList<>();

	// Code reported when no condition for the event has a state of its own.
	private final int toStateCode(Lifecycle.Event event) {
		// Ordinal plus one: ON_CREATE gives 1, ON_RESUME gives 3 and ON_ANY gives 7.
		return event.ordinal() + 1;
	}

	private final int firstConditionState(List<? extends PreCondition> conditions) {
		for (PreCondition preCondition : conditions) {
			int state = preCondition.getState();
			// State 7 is passed over; a state of 0 stops the loop and is returned as 0, which
			// resolveState treats the same as finding no condition.
			if (state != 7) {
				return state;
			}
		}
		return 0;
	}

	public final void addCondition(PreCondition preCondition) {
		this.conditions.add(preCondition);
	}

	public final void addListener(ActivityCallbacks activityCallbacks) {
		if (!this.listeners.contains(activityCallbacks)) {
			this.listeners.add(activityCallbacks);
		}
	}

	public final void removeListener(ActivityCallbacks activityCallbacks) {
		if (this.listeners.contains(activityCallbacks)) {
			this.listeners.remove(activityCallbacks);
		}
	}

	public final int resolveState(Lifecycle.Event event) {

		AppLogger logger = getLogger();
		boolean forced = logger.isForced();
		if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
			Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("startConditionCheck " + event, 0));
		}
		List<PreCondition> list = new ArrayList<>();
		for (PreCondition condition : this.conditions) {
			if (condition.getEvent() == event) {
				list.add(condition);
			}
		}
		int firstConditionState = firstConditionState(list);
		// Example: for ON_RESUME with matching conditions whose states are 7 and then 5, the code
		// is 5; with no matching condition it is 3.
		return firstConditionState == 0 ? toStateCode(event) : firstConditionState;
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

		AppLogger logger = getLogger();
		boolean forced = logger.isForced();
		if (LogConfig.isDebug() || logger.getLogLevel() <= 4 || forced) {
			Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onStateChanged " + event, 0));
		}
		int resolveState = resolveState(event);
		for (ActivityCallbacks activityCallbacks : this.listeners) {
			activityCallbacks.onConditionChanged(resolveState);
		}
	}

	private final AppLogger getLogger() {
		return (AppLogger) this.logger.getValue();
	}
}
