/*
 * Walks a card's view tree and applies one of four tasks to views tagged updatable: binding a
 * template item, propagating a visible state, reporting a background type, or sharing.
 * dispatchTask picks the TaskHandler for the TaskType, then tries it on the group and depth-first
 * on its descendants, stopping at the first handler that returns true. Per-view update and click
 * helpers are created lazily and cached in two concurrent maps keyed by the view's hashCode. Share
 * and state calls therefore reuse the helpers created during binding.
 */
package com.samsung.android.app.spage.card.template.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.template.data.TemplateItem;

import java.util.concurrent.ConcurrentHashMap;

class TemplateContentBindHelper {

    /**
     * Click helpers are stored only for views tagged clickable; update helpers are stored for any
     * view whose class yields a helper from the factory.
     */
    private ConcurrentHashMap<Integer, ClickBindHelper> viewClickHelpers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, ViewBindHelper> viewUpdateHelpers = new ConcurrentHashMap<>();

    /**
     * Each lambda unpacks args by position, so callers must pass the matching types: an item for
     * BIND and SHARE, a state then a queue index for PROPAGATE_VISIBLE_STATE, and a BgTypeConsumer
     * for CHECK_BG_TYPE.
     */
    private TaskHandler bindTask = (view, args) -> bindView(view, (TemplateItem) args[0]);
    private TaskHandler propagateVisibleTask = (view, args) -> dispatchState((Integer) args[0], (Integer) args[1], view);
    private TaskHandler checkBgTypeTask = (view, args) -> bindCardBgType(view, (BgTypeConsumer) args[0]);
    private TaskHandler shareTask = (view, args) -> shareView(view, (TemplateItem) args[0]);

    // Runs the task on the group itself, else on its updatable descendants until one of them handles it.
    boolean dispatchTask(ViewGroup viewGroup, TaskType taskType, Object... args) {
        TaskHandler handler = getTask(taskType);
        if (isUpdatable(viewGroup) && (handler.handle(viewGroup, args))) {
            return true;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (dispatchTask((ViewGroup) child, taskType, args)) {
                    return true;
                }
            } else if (child != null && isUpdatable(child) && (handler.handle(child, args))) {
                return true;
            }
        }

        return false;
    }

    private boolean isUpdatable(View view) {
        return "true".equals(view.getTag(R.id.tag_updatable));
    }

    @FunctionalInterface
    interface TaskHandler {
        boolean handle(View view, Object... args);
    }

    /**
     * Binds the item through the view's update helper and, when one exists, its click helper. It
     * returns false, so dispatchTask keeps descending and every updatable view in the tree gets
     * bound.
     */
    private boolean bindView(View v, TemplateItem item) {
        boolean isViewBind = false;

        ViewBindHelper updateHelper = getUpdateHelper(v);
        ClickBindHelper clickHelper = getClickHelper(v);

        if (updateHelper != null) {
            updateHelper.bind(v, item);
        }

        if (clickHelper != null) {
            clickHelper.bind(v, item);
        }

        return isViewBind;
    }

    private ViewBindHelper getUpdateHelper(View v) {
        final int hashCode = v.hashCode();
        // computeIfAbsent stores nothing when the factory returns null, so the following get then
        // yields null and callers skip the update.
        viewUpdateHelpers.computeIfAbsent(hashCode, key -> ViewBindHelperFactory.createHelper(v.getClass()));

        return viewUpdateHelpers.get(hashCode);
    }

    private ClickBindHelper getClickHelper(View v) {
        ClickBindHelper retVal = null;

        final int hashCode = v.hashCode();
        // A view that already has a cached click helper keeps it even if its clickable tag is
        // removed later.
        if (viewClickHelpers.containsKey(hashCode)) {
            retVal = viewClickHelpers.get(hashCode);
        } else if (isClickable(v)) {
            viewClickHelpers.put(hashCode, new ClickBindHelper());
            retVal = viewClickHelpers.get(hashCode);
        }

        return retVal;
    }

    private boolean isClickable(View view) {
        return "true".equals(view.getTag(R.id.tag_clickable));
    }

    private boolean dispatchState(int state, int queueIndex, View v) {
        boolean isViewBind = false;

        ViewBindHelper updateHelper = getUpdateHelper(v);

        if (updateHelper != null) {
            updateHelper.propagateVisibleState(state, queueIndex);
        }

        return isViewBind;
    }

    /**
     * Prefers the click helper's share and falls back to the update helper only when the view has
     * no click helper. Both lookups read the caches only, so a view that was never bound has
     * nothing to share and yields false.
     */
    final boolean shareView(View view, TemplateItem item) {
        boolean isViewBind = false;

        ClickBindHelper clickHelper = viewClickHelpers.get(view.hashCode());

        if (clickHelper != null) {
            isViewBind = clickHelper.share(view, item);
        } else {
            ViewBindHelper updateHelper = viewUpdateHelpers.get(view.hashCode());

            if (updateHelper != null) {
                isViewBind = updateHelper.share();
            }
        }

        return isViewBind;
    }

    private boolean bindCardBgType(View v, BgTypeConsumer bgTypeConsumer) {
        boolean isViewBind = false;

        // Only a visible view with a non-empty type other than dynamic reports its type and
        // returns true, which ends the whole dispatch at that view. A hidden view, a missing tag
        // or the value dynamic lets the search continue.
        if (v.getVisibility() == View.VISIBLE) {
            String type = (String) v.getTag(R.id.tag_card_bg_type);
            if (TextUtils.isEmpty(type) == false && "dynamic".equals(type) == false) {
                bgTypeConsumer.accept(type);
                isViewBind = true;
            }
        }

        return isViewBind;
    }

    private TaskHandler getTask(TaskType type) {
        TaskHandler updateTask;
        switch (type) {
            case BIND:
                updateTask = bindTask;
                break;
            case PROPAGATE_VISIBLE_STATE:
                updateTask = propagateVisibleTask;
                break;
            case CHECK_BG_TYPE:
                updateTask = checkBgTypeTask;
                break;
            case SHARE:
                updateTask = shareTask;
                break;
            default:
                throw new IllegalArgumentException("No available tasks for " + type);
        }
        return updateTask;
    }

    @FunctionalInterface
    interface BgTypeConsumer {
        void accept(String type);
    }

    enum TaskType {
        BIND,
        PROPAGATE_VISIBLE_STATE,
        CHECK_BG_TYPE,
        SHARE
    }
}
