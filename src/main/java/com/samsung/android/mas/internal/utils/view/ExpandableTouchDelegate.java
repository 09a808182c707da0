package com.samsung.android.mas.internal.utils.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch delegate for several small views of one parent: a touch inside a view's larger area is
 * handed to that view, the first match winning.
 */
public class ExpandableTouchDelegate extends TouchDelegate {
    private final List<TouchDelegate> delegates = new ArrayList<>();
    private final List<View> targets = new ArrayList<>();

    public ExpandableTouchDelegate(View parent) {
        super(new Rect(), parent);
    }

    /** Sets the view's touch area, replacing one it had. */
    public void setTouchArea(Rect area, View target) {
        removeTouchArea(target);
        addTouchArea(area, target);
    }

    /** Takes the view's touch area away. */
    public void setTouchArea(View target) {
        removeTouchArea(target);
    }

    public void addTouchArea(Rect area, View target) {
        delegates.add(new TouchDelegate(new Rect(area), target));
        targets.add(target);
    }

    public void addDelegate(Rect area, View target) {
        addTouchArea(area, target);
    }

    public void removeTouchArea(View target) {
        int index = targets.indexOf(target);
        while (index >= 0) {
            targets.remove(index);
            delegates.remove(index);
            index = targets.indexOf(target);
        }
    }

    public void clearTargets() {
        targets.clear();
        delegates.clear();
    }

    public int getTargetCount() {
        return targets.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (TouchDelegate delegate : new ArrayList<>(delegates)) {
            if (delegate.onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
