/*
 * Shared base for the LinkedIn cards: it derives a sign-in state from the LinkedIn package state
 * and the account manager, and tells the card framework when that state changes. initialize()
 * records the current state and registers a lifecycle listener. On each lifecycle event the
 * listener recomputes the state and calls notifyDataChanged() only when the state differs;
 * release() unregisters the listener. checkSignIn() queries the account manager off the main
 * thread and passes the answer to the subclass through setSignedIn().
 */
package com.samsung.android.app.spage.card.linkedin;

import android.content.Context;

import com.samsung.android.app.spage.card.linkedin.data.LinkedInAccountManager;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.AccountState.SignInState;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.main.settings.list.SettingsListActivity;

public abstract class LinkedInBaseCardModel extends CardModel {
    /**
     * Last state seen by the listener; it is set in initialize() so that the first lifecycle event
     * is not counted as a change.
     */
    private SignInState state;
    private final ActivityEventManager.LifecycleListener stateListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onLifecycleChanged() {
            if (state != getSignInState()) {
                state = getSignInState();
                notifyDataChanged();
            }
        }
    };

    protected LinkedInBaseCardModel(int id, int titleRid, int priority, boolean required, boolean forMultiArticleCards) {
        super(id, titleRid, priority, required, forMultiArticleCards);
    }

    protected abstract void setSignedIn(boolean isSignedIn);

    @Override
    public void release() {
        ActivityEventManager.getInstance().removeListener(stateListener);
        super.release();
    }

    @Override
    public void initialize() {
        super.initialize();
        state = getSignInState();
        ActivityEventManager.getInstance().addListener(stateListener);
    }

    @Override
    public void checkSignIn(final Context context) {
        // The account query runs on a background thread; only the settings callback goes back to
        // the UI thread, and only when the user is signed in.
        ThreadUtils.runInBackground(() -> {
            boolean isSignedIn = LinkedInAccountManager.getInstance().fetchSignInStatus();
            setSignedIn(isSignedIn);
            if (isSignedIn && context instanceof SettingsListActivity) {
                ThreadUtils.runOnUiThread(() -> ((SettingsListActivity) context).onActivityResult(4885, 4885, null));
            }
        });
    }

    @Override
    public SignInState getSignInState() {
        // A package state of 1 gives NOT_APPLICABLE before any account is checked; otherwise an
        // account that is also authorized gives AUTH_COMPLETE, an account alone gives SIGNED_IN,
        // and no account gives NOT_SIGNED_IN.
        if (PackageUtils.getPackageState("com.linkedin.android") == 1) {
            return SignInState.NOT_APPLICABLE;
        } else if (LinkedInAccountManager.getInstance().hasAccount()) {
            if (LinkedInAccountManager.getInstance().isAuthorized()) {
                return SignInState.AUTH_COMPLETE;
            }
            return SignInState.SIGNED_IN;
        }
        return SignInState.NOT_SIGNED_IN;
    }

    public boolean isLinkedInAppValid() {
        // The version check runs on every call, before isUpdateRequired() is read.
        LinkedInAccountManager.getInstance().checkAppVersion();
        return !isUpdateRequired();
    }
}
