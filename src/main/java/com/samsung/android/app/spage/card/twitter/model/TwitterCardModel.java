/*
 * Model for the Twitter card: it owns a TwitterClient, created on load or when authentication is
 * requested, and turns client callbacks into card notifications. loadData checks the card rule,
 * then either fetches data directly or, when online and authorized on a non-forced load, marks
 * trends as pending and asks the client for them; when the client reports trends loaded, a pending
 * flag triggers showTrends once. Authentication status is derived from the app's install state and
 * the client's auth status. release drops the client, after which every accessor returns an empty
 * or false value.
 */
package com.samsung.android.app.spage.card.twitter.model;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.action.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.Authenticatable;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.packages.PackageUtils;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;

/**
 * Model class for Twitter card.
 */
public class TwitterCardModel extends CardModel {

    /**
     * Null before onLoad or startAuthentication and after release; every accessor checks for null.
     */
    private TwitterClient client;

    /**
     * Set only on a non-forced, online and authorized load, and cleared once showTrends has run
     * from onTrendsLoaded.
     */
    private boolean trendsPending;

    /**
     * One shared zero-length array, so getIds does not allocate on each call.
     */
    private static final int[] EMPTY_IDS = new int[0];

    public TwitterCardModel(int cardId) {
        super(cardId, R.string.card_name_twitter, 1, true, false);
        setWeight(5.0f);
    }

    @Override
    protected int[] getIds() {
        return EMPTY_IDS;
    }

    @Override
    protected boolean isAuthRequired() {
        return false;
    }

    @Override
    public String getPackageName() {
        return "com.twitter.android";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        initializeClient2();
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {
            @Override
            public CardManifest.Card getCard() {
                return getCardManifest();
            }

            @Override
            public boolean isNetworkAvailable() {
                return NetworkUtils.isNetworkAvailable(AppContextProvider.getContext());
            }
        };
    }

    @Override
    public void release() {
        super.release();

        client.release();
        // With the client null, later requestTrends2 calls only log and getTrends returns an empty
        // array.
        client = null;
    }

    /**
     * Both onLoad and startAuthentication call this, and the guard keeps a single client across
     * those calls.
     */
    private void initializeClient2() {
        // check if twitter client is already created
        if (client != null) {
            AppLog2.a("TwitterCard.Model", "initializeClient() :  TwitterClient has been initialized.");
            return;
        }

        // Sign-in required notifies sign-in; authorization required only notifies a status change;
        // authorized requests trends with updateAlways true; trends loaded shows pending trends
        // first, then notifies.
        client = new TwitterClient(new TwitterClient.Listener() {
            @Override
            public void onSignInRequired() {
                AppLog2.a("TwitterCard.Model", "onStatusChangedToSignInIsRequired()");
                notifySignInRequired();
            }

            @Override
            public void onAuthorizationRequired() {
                AppLog2.a("TwitterCard.Model", "onStatusChangedToAuthorizationIsRequired()");
                notifyStatusChanged();
            }

            @Override
            public void onAuthorized() {
                AppLog2.a("TwitterCard.Model", "onStatusChangedToAuthorized()");
                requestTrends2(true);
            }

            @Override
            public void onTrendsLoaded() {
                AppLog2.a("TwitterCard.Model", "onTrendsLoaded()");
                refreshTrendsIfPending();
                notifyStatusChanged();
            }
        });
    }

    @Override
    protected void loadData(boolean forceLoad) {
        // Example: the rule exists, forceLoad is false, the network is up and the client is
        // authorized, so trends are marked pending and requested with updateAlways false. Offline,
        // unauthorized or forced loads go to fetchData; a missing rule goes to handleRuleMissing.
        final CardDataProvider provider = getDataProvider();
        if (provider.getCard().isRuleExist()) {
            if (forceLoad) {
                fetchData();
            } else {
                if (provider.isNetworkAvailable() && isAuthorized()) {
                    trendsPending = true;
                    requestTrends2(false);
                } else {
                    // trigger data fetching
                    fetchData();
                }
            }
        } else {
            CardActionHelper.handleRuleMissing();
        }
    }

    @Override
    protected void onItemChanged(int position) {
        super.onItemChanged(position);
    }

    // --------------------------------------------------------------
    // Twitter related functions
    // --------------------------------------------------------------

    @Override
    public int getPrimaryColor() {
        return R.color.twitter_primary_color;
    }

    @Override
    public Authenticatable.SignInState getAuthenticationStatus2() {
        final Authenticatable.SignInState status;
        // An install state of 1 gives NOT_APPLICABLE without asking the client. Otherwise auth
        // status 2 maps to SIGNED_IN, 3 to AUTH_COMPLETE, and any other value to NOT_SIGNED_IN.
        if (PackageUtils.getInstallState("com.twitter.android") == 1) {
            status = Authenticatable.SignInState.NOT_APPLICABLE;
        } else {
            final int authStatus = TwitterClient.getAuthStatus();

            AppLog2.a("TwitterCard.Model", "getAuthenticationStatus()", isCardEnabled(), authStatus);
            switch (authStatus) {
                case 2:
                    status = Authenticatable.SignInState.SIGNED_IN;
                    break;
                case 3:
                    status = Authenticatable.SignInState.AUTH_COMPLETE;
                    break;
                default:
                    status = Authenticatable.SignInState.NOT_SIGNED_IN;
                    break;
            }
        }
        return status;
    }

    @Override
    public void requestAuthentication(Context context) {
        // Authorization needs an Activity; any other context is logged and ignored.
        if (context instanceof Activity) {
            startAuthentication((Activity) context);
        } else {
            AppLog2.c("TwitterCard.Model", "requestAuthentication : return : context is not of Activity");
        }
    }

    /**
     * Requests twitter authentication.
     *
     * @param activity hosting activity
     */
    public void startAuthentication(Activity activity) {
        // Ensures a client exists first, since authentication may be requested before onLoad or
        // after release.
        initializeClient2();
        client.authorize(activity);
    }

    public boolean hasTrends() {
        // True while signed in or still authorizing, not only once authorized.
        return client != null && (client.isSignedIn() || client.isAuthorizing());
    }

    public boolean isAuthorized() {
        return client != null && client.isAuthorized();
    }

    /**
     * Requests trends data to Twitter.
     */
    public void requestTrends2(boolean updateAlways) {
        if (client != null) {
            client.requestTrends(updateAlways);
        } else {
            AppLog2.a("TwitterCard.Model", "requestTrends() : model went to be released.");
        }
    }

    /**
     * Returns the trends collected for the given query id, or an empty array when the client is released.
     *
     * @param queryId the query group id to collect the data
     */
    public TwitterTrend[] getTrends(int queryId) {
        // A new empty array on each call while released, never null.
        return client == null ? new TwitterTrend[0] : client.getTrends(queryId);
    }

    private void refreshTrendsIfPending() {
        if (trendsPending) {
            showTrends();
            trendsPending = false;
        }
    }

    /**
     * Only raises the sign-in-required notification; no trends are requested.
     */
    public void refresh() {
        notifySignInRequired();
    }
}
