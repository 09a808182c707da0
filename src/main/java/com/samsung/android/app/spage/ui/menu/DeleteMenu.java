/*
 * Puts a delete action in a list screen's bottom menu and, when it is tapped, asks the user to
 * confirm before the parent fragment deletes the checked items. The menu handler picks a message
 * resource from the checked-item count and opens the nested confirmation dialog. The dialog
 * rebuilds its text from its argument bundle. On confirm it runs the stored positive action, then
 * tells the parent to delete and finish action mode. The dialog's two button actions live in
 * static fields that each show request overwrites, so at most one set of callbacks is active at a
 * time.
 */
package com.samsung.android.app.spage.ui.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.util.LocaleUtils;
import com.samsung.android.app.spage.util.menu.MenuHelper;
import com.samsung.android.app.spage.ui.common.list.BaseListFragment;
import com.samsung.android.app.spage.ui.common.widget.CustomRecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Holds the list fragment only through a weak reference, so every entry point first checks that
 * the fragment still exists and otherwise does nothing or treats the count as 0.
 */
public final class DeleteMenu implements BottomMenuHandler {
    /**
     * Runs after the count provider is chosen and before the confirmation is shown or the delete
     * runs.
     */
    private Function0<Unit> beforeDeleteAction;
    /**
     * Despite its name, this returns a message resource id, not a count; if it is unset or returns
     * null, the delete runs at once with no dialog.
     */
    private Function0<Integer> countProvider;
    /**
     * Handed to the dialog and run when the user cancels, before the dialog is dismissed.
     */
    private Function0<Unit> negativeAction;
    /**
     * Handed to the dialog and run when the user confirms, before the parent is told to delete.
     */
    private Function0<Unit> positiveAction;
    private final WeakReference<BaseListFragment<?>> fragmentRef;
    private final Lazy logger;
    /**
     * Returned by the provider used when more than one item is checked.
     */
    private final int pluralMessageId;
    /**
     * Returned by the provider used when exactly one item is checked.
     */
    private final int singleMessageId;

    /**
     * Implemented by list fragments that do the deletion; getDeleteCount feeds the quantity of a
     * plurals message.
     */
    public interface DeleteCallback {
        int getDeleteCount();
        void onDelete();
    }

    public static final class DeleteConfirmDialog extends DialogFragment {
        /**
         * Static, so shared by every instance and set by Companion.show; a later show call
         * replaces the callbacks of any dialog already waiting or open.
         */
        private static Function0<Unit> negativeAction;
        private static Function0<Unit> positiveAction;
        public static final Companion Companion = new Companion(null);
        /**
         * Cleared when the view is destroyed; while it is null, clearing does nothing.
         */
        private HashMap viewCache;
        private final Lazy logger;

        /**
         * Creates the logger on first access, with no locking because the lazy mode is NONE.
         */
        private final AppLogger getLogger() {
            return (AppLogger) this.logger.getValue();
        }

        public DeleteConfirmDialog() {
            final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
                LoggerInitializer() {
                    super(0);
                }

                @Override // kotlin.jvm.functions.Function0
                public final AppLogger invoke() {
                    AppLogger appLogger = new AppLogger();
                    appLogger.setTag("DeleteConfirmDialog");
                    appLogger.setPrefix(LocaleUtils.tagOf(DeleteConfirmDialog.this));
                    return appLogger;
                }
            }
            this.logger = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LoggerInitializer());
        }

        /**
         * Looks up the parent fragment twice, once to call onDelete if it implements
         * DeleteCallback and once to end action mode if it is a BaseListFragment; a parent of
         * neither type is skipped quietly.
         */
        private final void notifyParentDeleted() {
            Fragment parentFragment = getParentFragment();
            if (!(parentFragment instanceof DeleteCallback)) {
                parentFragment = null;
            }
            DeleteCallback deleteCallback = (DeleteCallback) parentFragment;
            if (deleteCallback != null) {
                deleteCallback.onDelete();
            }
            Fragment parent = getParentFragment();
            BaseListFragment<?> baseListFragment = parent instanceof BaseListFragment
                    ? (BaseListFragment<?>) parent : null;
            if (baseListFragment != null) {
                baseListFragment.finishActionMode();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            String message;
            AppLogger logger = getLogger();
            // The message is written at info level when verbose logging is on, when the logger
            // level is at most Log.INFO, or when the logger reports itself loggable.
            if (LogConfig.isVerbose() || logger.getLevel() <= Log.INFO || logger.isLoggable()) {
                android.util.Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format(getParentFragment() + " onCreateDialog() savedInstanceState=" + (bundle != null), 0));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // Only the text Intrinsics reports if a resource lookup returns null; it does not
            // affect the message.
            String expression = "if (requireArguments().g\u2026GE_ID))\n                }";
            // Bundle.getInt returns 0 when key_args is missing, so a plurals dialog shown without
            // a count formats quantity 0.
            if (requireArguments().getBoolean("key_is_plurals")) {
                int count = requireArguments().getInt("key_args");
                message = getResources().getQuantityString(requireArguments().getInt("key_message_id"), count, Integer.valueOf(count));
                Intrinsics.checkExpressionValueIsNotNull(message, expression);
            } else {
                message = getResources().getString(requireArguments().getInt("key_message_id"));
                Intrinsics.checkExpressionValueIsNotNull(message, expression);
            }
            builder.setMessage(message);
            // Order on confirm: positive action, then parent onDelete and finishActionMode, then
            // dismiss, so the caller's action runs before the list changes.
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    Function0 action = DeleteMenu.DeleteConfirmDialog.access$getPositiveAction$cp();
                    if (action != null) {
                        action.invoke();
                    }
                    DeleteMenu.DeleteConfirmDialog.access$deleteAndNotify(DeleteConfirmDialog.this);
                    DeleteConfirmDialog.this.dismiss();
                    AppLogger dialogLogger = DeleteMenu.DeleteConfirmDialog.access$getDialogLogger$p(DeleteConfirmDialog.this);
                    if (LogConfig.isVerbose() || dialogLogger.getLevel() <= Log.INFO || dialogLogger.isLoggable()) {
                        android.util.Log.i(dialogLogger.getTag(), dialogLogger.getPrefix() + LogFormatter.format(DeleteConfirmDialog.this.getParentFragment() + " onClick() delete", 0));
                    }
                }
            });
            // On cancel only the negative action runs; the parent is not notified and action mode
            // stays open.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    Function0 action = DeleteMenu.DeleteConfirmDialog.access$getNegativeAction$cp();
                    if (action != null) {
                        action.invoke();
                    }
                    DeleteConfirmDialog.this.dismiss();
                    AppLogger dialogLogger = DeleteMenu.DeleteConfirmDialog.access$getDialogLogger$p(DeleteConfirmDialog.this);
                    if (LogConfig.isVerbose() || dialogLogger.getLevel() <= Log.INFO || dialogLogger.isLoggable()) {
                        android.util.Log.i(dialogLogger.getTag(), dialogLogger.getPrefix() + LogFormatter.format(DeleteConfirmDialog.this.getParentFragment() + " onClick() cancel", 0));
                    }
                }
            });
            AlertDialog dialog = builder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(requ\u2026 }\n            }.create()");
            return dialog;
        }

        /**
         * Empties the cached map if one was created.
         */
        public void clearViewCache() {
            HashMap hashMap = this.viewCache;
            if (hashMap != null) {
                hashMap.clear();
            }
        }

        @Override // androidx.fragment.app.Fragment
        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }

        /**
         * Static bridges that let the anonymous listeners and the Companion reach the private
         * logger, the delete step and the static action fields.
         */
        public static final void access$deleteAndNotify(DeleteConfirmDialog deleteConfirmDialog) {
            deleteConfirmDialog.notifyParentDeleted();
        }

        public static final Function0 access$getNegativeAction$cp() {
            return negativeAction;
        }

        public static final Function0 access$getPositiveAction$cp() {
            return positiveAction;
        }

        public static final AppLogger access$getDialogLogger$p(DeleteConfirmDialog deleteConfirmDialog) {
            return deleteConfirmDialog.getLogger();
        }

        public static final void access$setNegativeAction$cp(Function0 action) {
            negativeAction = action;
        }

        public static final void access$setPositiveAction$cp(Function0 action) {
            positiveAction = action;
        }

        /**
         * Entry point for showing the dialog; it stores the callbacks and decides whether to show
         * now or after the parent resumes.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Kotlin default-argument bridge: bit 4 clears args, bit 8 forces isPlurals false, bit
             * 16 clears positive, bit 32 clears negative. For example, mask 12 (4 + 8) gives args
             * null and plurals false but keeps both actions.
             */
            public static void showWithDefaults$default(Companion companion, BaseListFragment baseListFragment, int messageId, Integer args, boolean isPlurals, Function0 positive, Function0 negative, int mask, Object marker) {
                Function0 positiveToUse;
                if ((mask & 4) != 0) {
                    args = null;
                }
                boolean plurals = (mask & 8) != 0 ? false : isPlurals;
                if ((mask & 16) != 0) {
                    positiveToUse = null;
                } else {
                    positiveToUse = positive;
                }
                companion.show(baseListFragment, messageId, args, plurals, positiveToUse, (mask & 32) != 0 ? null : negative);
            }

            /**
             * Shows the dialog under the parent's child fragment manager with the tag
             * DeleteConfirmDialog, so it is tied to that parent and can be found again by tag.
             */
            public final void show(final BaseListFragment<?> baseListFragment, final int messageId, final Integer args, final boolean isPlurals, Function0<Unit> positive, Function0<Unit> negative) {
                Intrinsics.checkParameterIsNotNull(baseListFragment, "parent");
                // Stored before the lifecycle check, so a deferred dialog uses these callbacks
                // unless a later call replaces them first.
                DeleteConfirmDialog.access$setPositiveAction$cp(positive);
                DeleteConfirmDialog.access$setNegativeAction$cp(negative);
                Lifecycle lifecycle = baseListFragment.getLifecycle();
                Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
                // Committing a dialog fragment before the parent is resumed may fail once its
                // state is saved, so the show is deferred in that case.
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    String expression = "parent.childFragmentManager";
                    FragmentManager childFragmentManager = baseListFragment.getChildFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, expression);
                    // Skips the show when a dialog with this tag is already attached, so repeated
                    // taps do not stack dialogs.
                    boolean isNotShown = childFragmentManager.findFragmentByTag("DeleteConfirmDialog") == null;
                    if (isNotShown) {
                        DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_message_id", messageId);
                        bundle.putBoolean("key_is_plurals", isPlurals);
                        // key_args is written only when a count was given; otherwise the dialog
                        // reads 0.
                        if (args != null) {
                            bundle.putInt("key_args", args.intValue());
                        }
                        deleteConfirmDialog.setArguments(bundle);
                        deleteConfirmDialog.show(childFragmentManager, "DeleteConfirmDialog");
                    }
                } else {
                    // Show the dialog once the parent is resumed.
                    baseListFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                        @Override
                        public void onResume(LifecycleOwner owner) {
                            Intrinsics.checkParameterIsNotNull(owner, "owner");
                            // Removes itself first, so the observer fires on only one resume and
                            // does not show again on later ones.
                            baseListFragment.getLifecycle().removeObserver(this);
                            String expression = "parent.childFragmentManager";
                            FragmentManager childFragmentManager = baseListFragment.getChildFragmentManager();
                            Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, expression);
                            boolean isNotShown = childFragmentManager.findFragmentByTag("DeleteConfirmDialog") == null;
                            if (isNotShown) {
                                DeleteMenu.DeleteConfirmDialog deleteConfirmDialog = new DeleteMenu.DeleteConfirmDialog();
                                Bundle bundle = new Bundle();
                                bundle.putInt("key_message_id", messageId);
                                bundle.putBoolean("key_is_plurals", isPlurals);
                                Integer count = args;
                                if (count != null) {
                                    bundle.putInt("key_args", count.intValue());
                                }
                                deleteConfirmDialog.setArguments(bundle);
                                deleteConfirmDialog.show(childFragmentManager, "DeleteConfirmDialog");
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Stores the two message ids and a weak reference to the list fragment; the logger is created
     * lazily on first use.
     */
    public DeleteMenu(BaseListFragment<?> baseListFragment, int singleMessageId, int pluralMessageId) {
        Intrinsics.checkParameterIsNotNull(baseListFragment, "fragment");
        final class LoggerInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {
            LoggerInitializer() {
                super(0);
            }

            @Override // kotlin.jvm.functions.Function0
            public final AppLogger invoke() {
                AppLogger appLogger = new AppLogger();
                appLogger.setTag("DeleteMenu");
                appLogger.setPrefix(LocaleUtils.tagOf(DeleteMenu.this));
                return appLogger;
            }
        }
        this.logger = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LoggerInitializer());
        this.singleMessageId = singleMessageId;
        this.pluralMessageId = pluralMessageId;
        this.fragmentRef = new WeakReference<>(baseListFragment);
    }

    /**
     * Without a provider id the delete runs directly; with one, the resource type of that id
     * decides between a plurals dialog and a plain string dialog.
     */
    private final void showDeleteConfirm() {
        BaseListFragment<?> baseListFragment = this.fragmentRef.get();
        if (baseListFragment != null) {
            Function0<Integer> provider = this.countProvider;
            if (provider != null) {
                Integer messageId = provider.invoke();
                if (messageId != null) {
                    int messageResId = messageId.intValue();
                    Intrinsics.checkExpressionValueIsNotNull(baseListFragment, "fg");
                    Context context = baseListFragment.getContext();
                    String pluralsType = "plurals";
                    // With no context the type name is null, so the id is treated as a plain
                    // string; Resources.getResourceTypeName throws for an id that does not exist.
                    Resources resources = context != null ? context.getResources() : null;
                    String resourceTypeName = resources != null ? resources.getResourceTypeName(messageResId) : null;
                    // Compares with the resource type name, so the decision rests on how the
                    // message is declared in resources, not on the checked count.
                    boolean isPlurals = Intrinsics.areEqual(resourceTypeName, pluralsType);

                    // Example: 3 items checked and pluralMessageId is a plurals resource, so
                    // getDeleteCount (say 3) becomes the quantity and the text comes from
                    // getQuantityString(id, 3, 3); a fragment without DeleteCallback passes no
                    // count.
                    if (isPlurals) {
                        DeleteCallback deleteCallback = baseListFragment instanceof DeleteCallback
                                ? (DeleteCallback) baseListFragment : null;
                        DeleteConfirmDialog.Companion.show(baseListFragment, messageResId, deleteCallback != null ? Integer.valueOf(deleteCallback.getDeleteCount()) : null, true, this.positiveAction, this.negativeAction);
                        return;
                    }
                    // Mask 12 shows a non-plural message with no count argument and passes both
                    // actions.
                    DeleteConfirmDialog.Companion.showWithDefaults$default(DeleteConfirmDialog.Companion, baseListFragment, messageResId, null, false, this.positiveAction, this.negativeAction, 12, null);
                    return;
                }
            }
            // Reached when there is no provider or it returns null: the fragment deletes at once
            // and action mode ends, with no dialog and neither action run.
            DeleteCallback deleteCallback = baseListFragment instanceof DeleteCallback
                    ? (DeleteCallback) baseListFragment : null;
            if (deleteCallback != null) {
                deleteCallback.onDelete();
            }
            baseListFragment.finishActionMode();
        }
    }

    private final AppLogger getLogger() {
        return (AppLogger) this.logger.getValue();
    }

    @Override // com.samsung.android.app.spage.ui.menu.BottomMenuHandler
    public boolean hasDeleteItem(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        return MenuHelper.hasItem(menu, R.id.menu_bottom_delete);
    }

    @Override // com.samsung.android.app.spage.ui.menu.BottomMenuHandler
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(menuInflater, "inflater");
        BottomMenuHandler.DefaultImpls.onCreateMenu(this, menu, menuInflater);
    }

    @Override // com.samsung.android.app.spage.ui.menu.BottomMenuHandler
    public boolean onMenuItemSelected(MenuItem menuItem) {
        boolean handled = true;

        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        int itemId = menuItem.getItemId();
        if (itemId != R.id.menu_bottom_delete) {
            handled = false;
        } else {
            BaseListFragment<?> baseListFragment = this.fragmentRef.get();
            CustomRecyclerView recyclerView = baseListFragment != null ? baseListFragment.getRecyclerView() : null;
            // A missing fragment or recycler view counts as 0 checked items.
            int checkedItemCount = recyclerView != null ? recyclerView.getCheckedItemCount() : 0;
            // With 0 checked items no provider is set, so one chosen earlier or through
            // setCountProvider stays in effect.
            if (checkedItemCount == 1) {
                setCountProvider(new SingleCountProvider());
            } else if (checkedItemCount > 1) {
                setCountProvider(new PluralCountProvider());
            }
            Function0<Unit> action = this.beforeDeleteAction;
            if (action != null) {
                action.invoke();
            }
            // Runs after beforeDeleteAction, so that action can act before the dialog is shown or
            // the delete happens.
            showDeleteConfirm();
        }
        return handled;
    }

    @Override // com.samsung.android.app.spage.ui.menu.BottomMenuHandler
    public void onPrepareMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        MenuItem findItem = menu.findItem(R.id.menu_bottom_delete);
        if (findItem != null) {
            BaseListFragment<?> baseListFragment = this.fragmentRef.get();
            CustomRecyclerView recyclerView = baseListFragment != null ? baseListFragment.getRecyclerView() : null;
            int checkedItemCount = recyclerView != null ? recyclerView.getCheckedItemCount() : 0;
            findItem.setEnabled(checkedItemCount > 0);
            AppLogger logger = getLogger();
            if (LogConfig.isVerbose() || logger.getLevel() <= Log.INFO || logger.isLoggable()) {
                android.util.Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("onPrepareOptionsMenu() checkedCount=" + checkedItemCount, 0));
            }
        }
    }

    /**
     * Each of these setters rejects null, so once set a callback can be replaced but not cleared.
     */
    public final void setBeforeDeleteAction(Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.beforeDeleteAction = action;
    }

    /**
     * Replaces the provider that onMenuItemSelected sets automatically; a later selection with 1
     * or more checked items overwrites it.
     */
    public final void setCountProvider(Function0<Integer> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.countProvider = action;
    }

    public final void setNegativeAction(Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.negativeAction = action;
    }

    public final void setPositiveAction(Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.positiveAction = action;
    }

    /**
     * Static bridges through which the provider classes read the private message ids.
     */
    public static final int access$getPluralMessageId$p(DeleteMenu deleteMenu) {
        return deleteMenu.pluralMessageId;
    }

    public static final int access$getSingleMessageId$p(DeleteMenu deleteMenu) {
        return deleteMenu.singleMessageId;
    }

    /**
     * Supplies singleMessageId as the message resource when exactly one item is checked.
     */
    class SingleCountProvider extends Lambda<Integer> implements Function0<Integer> {
        SingleCountProvider() {
            super(0);
        }

        public final int getSingleMessageId() {
            return access$getSingleMessageId$p(DeleteMenu.this);
        }

        @Override
        public Integer invoke() {
            return Integer.valueOf(getSingleMessageId());
        }
    }

    /**
     * Supplies pluralMessageId as the message resource when more than one item is checked.
     */
    class PluralCountProvider extends Lambda<Integer> implements Function0<Integer> {
        PluralCountProvider() {
            super(0);
        }

        public final int getPluralMessageId() {
            return access$getPluralMessageId$p(DeleteMenu.this);
        }

        @Override
        public Integer invoke() {
            return Integer.valueOf(getPluralMessageId());
        }
    }
}
