/*
 * Keeps a card's view of the Spotify app in one CardData object: the current track, pause and skip
 * flags, and up to two "just for you" albums, and it scores when the card should be shown. On
 * attach it registers for main-activity lifecycle events and auth-manager callbacks. It connects
 * to the remote SDK on a background thread, and once connected it subscribes to player state. Each
 * player-state update rewrites cardData and notifies both the card framework and weakly held
 * listeners. Connection, logout and auth errors clear cardData and the stored auth, then request a
 * refresh while the card is visible. Sign-in starts the SDK login activity with request code 1337,
 * and the result comes back through onMainActivityResult.
 */
package com.samsung.android.app.spage.card.spotify.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.card.spotify.SpotifyRemoteManager;
import com.samsung.android.app.spage.card.spotify.auth.SpotifyAuthManager;
import com.samsung.android.app.spage.card.spotify.auth.SpotifyConfig;
import com.samsung.android.app.spage.card.spotify.auth.JustForYouResponse.JustForYouItem;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.concurrent.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.pkg.PackageUtils;
import com.samsung.android.app.spage.cardfw.cpi.usage.AppUsageManager;
import com.samsung.android.app.spage.cardfw.cpi.util.MathUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.quickconnect.QuickConnectHelper;
import com.samsung.android.app.spage.cardfw.internalcpi.security.encoding.ClientIdDecoder;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.spotify.a.a.a.a.f;
import com.spotify.a.a.a.i;
import com.spotify.protocol.types.PlayerRestrictions;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Track;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.spotify.sdk.android.authentication.LoginActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SpotifyCardModel extends com.samsung.android.app.spage.cardfw.cpi.model.base.BaseCardModel implements SpotifyAuthManager.Listener
{

    /**
     * Index 0 (0.95) is the weight for scoreMusicPlaying and index 1 (0.01) the weight for
     * scoreAppInstalled.
     */
    private static final float[] SCORE_WEIGHTS = new float[] {0.95F, 0.01F, 0.0F};
    /**
     * Each entry is a weak reference, so registering does not keep a listener alive; getListeners
     * prunes cleared entries. Every access is synchronized on the model.
     */
    private final List<Reference<Listener> > listeners;
    /**
     * Passed unchanged to each listener when quick-connect reports a connected audio device; only
     * setAudioDeviceId changes it.
     */
    private int audioDeviceId;
    /**
     * getSignInState reads this only when not authorized, to tell SIGNED_IN from NOT_SIGNED_IN.
     */
    boolean signedIn;
    final CardData cardData;
    /**
     * Set from outside through setPlaylistUri; when null, the next non-ad track fills it with its
     * album URI. It is reset when the main activity is destroyed.
     */
    String playlistUri;
    boolean adPlaying;
    /**
     * Passed to SpotifyRemoteManager.connect by connectRemote; the overload taking i runs on
     * success and the overload taking a Throwable runs on failure.
     */
    final com.spotify.a.a.a.c_2.a_2 connectionCallback = new com.spotify.a.a.a.c_2.a_2() {

        @Override
        public void a(i remote)
        {
            // Set before the authorization check, so an unauthorized but connected user is
            // reported as SIGNED_IN.
            signedIn = true;
            // When authorized, fetchJustForYou either reuses the cached list or asks the auth
            // manager for it. When not authorized and visible, the method returns after the
            // refresh and never subscribes; when not authorized and not visible, it falls through
            // and subscribes anyway.
            boolean authorized = isAuthorized();
            if(authorized)
            {
                AppLog.log("SpotifyCardModel", "fetchJustForYou & fetchRecentPlayed");
                fetchJustForYou();
            } else
            if(!authorized && isVisible())
            {
                AppLog.log("SpotifyCardModel", "Issue refresh as auth code is not valid");
                requestRefresh();
                return;
            }
            AppLog.log("SpotifyCardModel", "onConnected", Boolean.valueOf(remote.d()));
            // After this, player updates reach onPlayerStateChanged and player errors reach
            // onPlayerStateError.
            subscribeToPlayerState();
            // isRemoteConnected comes from the base class and is separate from
            // SpotifyRemoteManager.isConnected.
            if(!isRemoteConnected() && isVisible())
            {
                requestRefresh();
            }
        }

        @Override
        public void a(Throwable throwable)
        {
            // Always true; it is only used to keep signedIn true in the first branch.
            boolean flag = true;
            AppLog.logError("SpotifyCardModel", throwable, "connectToSpotify");
            // Cleared on every failure so isAdPlaying does not report a stale ad.
            adPlaying = false;
            // For this exception type signedIn stays true but auth is cleared, so getSignInState
            // drops from AUTH_COMPLETE to SIGNED_IN.
            if(throwable instanceof com.spotify.a.a.a.a.i)
            {
                cardData.clear();
                signedIn = flag;
                SpotifyAuthManager.getInstance().clearAuth();
                AppLog.logError("SpotifyCardModel", throwable, "user has logged in but not authorized");
            } else
            if((throwable instanceof com.spotify.a.a.a.a.d_2) || (throwable instanceof com.spotify.a.a.a.a.c_2))
            {
                cardData.clear();
                signedIn = false;
                SpotifyAuthManager.getInstance().clearAuth();
                AppLog.logError("SpotifyCardModel", throwable, "user has logged out");
            } else
            if(throwable instanceof f)
            {
                SpotifyRemoteManager.getInstance().disconnect();
                boolean flag1 = true;
                try
                {
                    if(AppContextProvider.getContext().getPackageManager().getPackageInfo(getPackageName(), 0) == null)
                        flag1 = false;
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception)
                {
                    flag1 = false;
                    AppLog.logError("SpotifyCardModel", namenotfoundexception, "spotify app not installed");
                }
                if(!flag1)
                {
                    cardData.clear();
                    signedIn = false;
                    SpotifyAuthManager.getInstance().clearAuth();
                    AppLog.logError("SpotifyCardModel", throwable, "remote sdk disconnected");
                }
            }
            // Every failure type ends here, including ones matched by no branch above: a visible
            // card is refreshed and an update is pushed.
            if(isVisible())
            {
                requestRefresh();
                AppLog.log("SpotifyCardModel", "Issue self refresh as connectToSpotify failed");
                notifyCardUpdated();
            }
        }
    };
    /**
     * Registered in onAttach and removed in onRelease, so lifecycle events reach the model only
     * while it is attached.
     */
    private final ActivityEventManager.LifecycleListener activityCallback = new ActivityEventManager.LifecycleListener() {

        @Override
        public void onMainActivityCreate()
        {
            AppLog.log("SpotifyCardModel", "onMainActivityCreate: connecting to spotify remote sdk in onCreate");
            // Connects here only when the model is active; onMainActivityStart has no such check.
            if(isModelActive())
            {
                connectRemote();
                return;
            } else
            {
                AppLog.log("SpotifyCardModel", "Model is not active, onMainActivityCreate");
                return;
            }
        }

        @Override
        public void onMainActivityDestroy()
        {
            // Dropping the URI makes the next non-ad track supply its album URI again.
            playlistUri = null;
        }

        @Override
        public void onMainActivityResult(int requestCode, int resultCode, Intent intent)
        {
            // Results for other request codes belong to other cards and are ignored.
            if(requestCode != SpotifyCardModel.REQUEST_ID_AUTHENTICATION)
                return;
            AppLog.log("SpotifyCardModel", "onMainActivityResult");
            // The credential is stored before reconnecting, so the connection callback's
            // isAuthorized check sees it.
            AuthenticationResponse authenticationResponse = com.spotify.sdk.android.authentication.a_2.a(resultCode, intent);
            handleAuthResponse(authenticationResponse);
            if(isModelActive())
            {
                // An existing connection only needs a new subscription; a new connection
                // subscribes from connectionCallback once it succeeds.
                if(SpotifyRemoteManager.getInstance().isConnected())
                {
                    subscribeToPlayerState();
                    return;
                } else
                {
                    connectRemote();
                    return;
                }
            } else
            {
                AppLog.log("SpotifyCardModel", "Model is not active, onMainActivityResult");
                return;
            }
        }

        @Override
        public void onMainActivityStart()
        {
            AppLog.log("SpotifyCardModel", "onMainActivityStart");
            if(!SpotifyRemoteManager.getInstance().isConnected())
            {
                AppLog.log("SpotifyCardModel", "onMainActivityStart: connecting to spotify remote sdk in onStart");
                connectRemote();
            }
        }

        @Override
        public void onMainActivityStop()
        {
            // Disconnect runs off the calling thread. currentTrack is cleared at once, so
            // isDataEmpty stays true until a new player state arrives.
            ThreadUtils.runOnBackground(() -> SpotifyRemoteManager.getInstance().disconnect());
            cardData.currentTrack = null;
            AppLog.log("SpotifyCardModel", "onMainActivityStop");
        }

        }
;
    private static final int REQUEST_ID_AUTHENTICATION = 1337;
    /**
     * Returned by getQuickConnectListener; it forwards the stored audioDeviceId to every live
     * listener.
     */
    private final QuickConnectHelper.AudioDeviceListener quickConnectListener = new QuickConnectHelper.AudioDeviceListener() {

        @Override
        public void onAudioDeviceConnected()
        {
            AppLog.log("SpotifyCardModel", "onAudioDeviceConnected");
            Listener listener;
            // The loop's update clause calls the listener that the body has just assigned, so each
            // element is notified once. The list is a copy from getListeners, so listeners can add
            // or remove themselves during the callback.
            for(Iterator iterator = getListeners().iterator(); iterator.hasNext(); listener.onAudioDeviceChanged(audioDeviceId))
                listener = (Listener)iterator.next();

        }

        }
;

    public SpotifyCardModel(int cardId)
    {
        super(cardId, R.string.card_name_spotify, 1, true, false);
        // A linked list makes removal through the iterator cheap during pruning and
        // removeListener.
        listeners = new LinkedList();
        cardData = new CardData();
    }

    @Override
    public int getColorRes()
    {
        return R.color.spotify_primary_color;
    }

    public void setAudioDeviceId(int deviceId)
    {
        audioDeviceId = deviceId;
    }

    public synchronized void addListener(Listener listener)
    {
        // Duplicates are checked by identity, so adding the same listener twice leaves one entry.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
            if(listener == ((Reference)iterator.next()).get())
                return;

        listeners.add(new WeakReference(listener));
    }

    final synchronized List<Listener> getListeners()
    {
        // Returns the live listeners in registration order as a new list and drops cleared
        // references along the way; callers iterate the copy outside the lock.
        List<Listener> arraylist = new ArrayList<>(listeners.size());
        Iterator<Reference<Listener>> iterator = listeners.iterator();
        while(iterator.hasNext())
        {
            Listener listener = iterator.next().get();
            if(listener == null)
            {
                iterator.remove();
                continue;
            }
            arraylist.add(listener);
        }
        return arraylist;
    }

    public synchronized void removeListener(Listener listener)
    {
        // Stops after the first match, which is enough because addListener never stores the same
        // listener twice.
        Iterator iterator = listeners.iterator();
        while(iterator.hasNext())
        {
            if(((Reference)iterator.next()).get() == listener)
            {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void onAttach()
    {
        super.onAttach();
        ActivityEventManager.getInstance().addLifecycleListener(activityCallback);
        SpotifyAuthManager.getInstance().addListener(this);
        // If the activity started before this card attached, onMainActivityStart has already
        // passed, so the connection is started here instead.
        if(ActivityEventManager.getInstance().isStarted())
        {
            AppLog.log("SpotifyCardModel", "ActivityState.STARTED");
            connectRemote();
        }
    }

    @Override
    public void onRelease()
    {
        AppLog.log("SpotifyCardModel", "release()");
        super.onRelease();
        SpotifyAuthManager.getInstance().removeListener(this);
        ActivityEventManager.getInstance().removeLifecycleListener(activityCallback);
    }

    @Override
    public String getPackageName()
    {
        return "com.spotify.music";
    }

    @Override
    protected int[] getCardTypes()
    {
        return new int[0];
    }

    @Override
    protected boolean isAvailable()
    {
        return false;
    }

    /**
     * Recomputes all of the card's score entries through updateScore. Only a primary card gets the
     * frequently-used score; the install, playing and always scores are updated every time.
     */
    @Override
    protected void refreshScores(boolean forceRefresh)
    {
        boolean flag = true;
        float usageScore = AppUsageManager.getInstance().getUsageScore("com.spotify.music");
        boolean oneWeekChange;
        // oneWeekChange is true only when there is usage, the card data is complete and the remote
        // is connected.
        if(usageScore != 0.0F && !cardData.isDataEmpty() && SpotifyRemoteManager.getInstance().isConnected())
            oneWeekChange = flag;
        else
            oneWeekChange = false;
        // The final flag works out to: usage is non-zero, and either the user is not authorized or
        // oneWeekChange holds. For example, usage 0.4 while unauthorized gives true; usage 0.4
        // while authorized but with empty data gives false; usage 0 always gives false.
        if(usageScore == 0.0F || isAuthorized())
            flag = oneWeekChange;
        if(isPrimary())
            scoreFrequentlyUsed(usageScore, flag);
        scoreAppInstalled();
        scoreMusicPlaying();
        scoreAlways();
    }

    /**
     * When authorized, the entry shows only if the app was installed within seven days and the
     * data is complete and connected; when unauthorized, a recent install is enough. The key
     * prefix is 101_ for a primary card and 501_ otherwise.
     */
    private void scoreSevenDays(boolean oneWeekChange, float oneWeekInstallScore)
    {
        boolean authCodeValid;
        if(isAuthorized())
        {
            if(oneWeekChange && !cardData.isDataEmpty() && SpotifyRemoteManager.getInstance().isConnected())
                authCodeValid = true;
            else
                authCodeValid = false;
            String s;
            if(isPrimary())
                s = "101_";
            else
                s = "501_";
            updateScore(authCodeValid, oneWeekInstallScore, 1.0F, 31000, (new StringBuilder()).append(s).append("Spotify - scoreSevenDaysFromAppInstalled").toString());
            AppLog.log("SpotifyCardModel", "scoreSevenDaysFromAppInstalled:isAuthCodeValid", Boolean.valueOf(true));
            return;
        } else
        {
            authCodeValid = oneWeekChange;
            String s;
            if(isPrimary())
                s = "101_";
            else
                s = "501_";
            updateScore(authCodeValid, oneWeekInstallScore, 1.0F, 31000, (new StringBuilder()).append(s).append("Spotify - scoreSevenDaysFromAppInstalled").toString());
            AppLog.log("SpotifyCardModel", "scoreSevenDaysFromAppInstalled:isAuthCodeValid", Boolean.valueOf(false));
        }
    }

    private void scoreAppInstalled()
    {
        scoreSevenDays(PackageUtils.isInstalledWithinSevenDays("com.spotify.music"), SCORE_WEIGHTS[1]);
    }

    private void scoreFrequentlyUsed(float usageScore, boolean show)
    {
        // The raw usage score is normalized by MathUtils before it is used as the score; the key
        // 102_ has no non-primary variant, since only primary cards call this.
        float normalized = MathUtils.normalize(usageScore);
        updateScore(show, normalized, 1.0F, 31000, "102_Spotify - scoreFrequentlyUsed");
    }

    private void scoreMusicPlaying()
    {
        boolean flag;
        // Playing means the data is complete, playback is not paused and the remote is connected;
        // such a card gets the 0.95 weight under key 103_ or 503_.
        if(!cardData.isDataEmpty() && !cardData.paused && SpotifyRemoteManager.getInstance().isConnected())
            flag = true;
        else
            flag = false;
        String s;
        if(isPrimary())
            s = "103_";
        else
            s = "503_";
        updateScore(flag, SCORE_WEIGHTS[0], 1.0F, 31000, (new StringBuilder()).append(s).append("Spotify - scoreMusicPlaying").toString());
        AppLog.log("SpotifyCardModel", "scoreMusicPlaying", Boolean.valueOf(cardData.currentTrack != null), Boolean.valueOf(signedIn), Boolean.valueOf(!cardData.justForYouTracks.isEmpty()));
    }

    private void scoreAlways()
    {
        boolean show;
        // An unauthorized card always shows with the minimum score 0.005, while an authorized one
        // needs both a connection and complete data.
        if(isAuthorized())
            show = SpotifyRemoteManager.getInstance().isConnected() && !cardData.isDataEmpty();
        else
            show = true;
        AppLog.log("SpotifyCardModel", "score Always: ", Boolean.valueOf(show));
        float alwaysModelScore = 0.005F;
        String s;
        if(isPrimary())
            s = "104_";
        else
            s = "504_";
        updateScore(show, alwaysModelScore, 1.0F, 31000, (new StringBuilder()).append(s).append("Spotify - always").toString());
    }

    public boolean isAuthorized()
    {
        return SpotifyAuthManager.getInstance().isAuthorized();
    }

    public String getPlaylistUri()
    {
        return playlistUri;
    }

    public void connectRemote()
    {
        // The connection runs on a background thread; the result comes back through
        // connectionCallback.
        ThreadUtils.runOnBackground(() -> SpotifyRemoteManager.getInstance().connect(false, connectionCallback));
    }

    final void subscribeToPlayerState()
    {
        SpotifyRemoteManager.getInstance().subscribe(this::onPlayerStateChanged, this::onPlayerStateError);
    }

    private void onPlayerStateChanged(PlayerState state)
    {
        AppLog.log("SpotifyCardModel", "subscribeToPlayState", state.toString());
        Track track = state.track;
        PlayerRestrictions playbackRestrictions = state.playbackRestrictions;
        // First case: there is no current track yet and the state has no track or no restrictions.
        // Skipping is disabled and the card is shown as paused. The backup pendingTrack is used if
        // loadJustForYou has set one; otherwise restoreTrack asks loadJustForYou to install it
        // later.
        if(cardData.currentTrack == null && (track == null || playbackRestrictions == null))
        {
            cardData.canSkipNext = false;
            cardData.canSkipPrev = false;
            cardData.paused = true;
            if(cardData.pendingTrack == null)
            {
                cardData.restoreTrack = true;
            } else
            {
                cardData.currentTrack = cardData.pendingTrack;
                notifyDataChanged();
            }
            if(!isRemoteConnected() && isVisible())
                requestRefresh();
        } else
        {
            boolean isPaused = state.isPaused;
            // Compared before cardData.paused is updated below, so this fires only when playback
            // goes from paused to playing.
            if(!isRemoteConnected() && isVisible() && !isPaused && cardData.paused != isPaused)
                requestRefresh();
            // With a current track already set and no track in the state, nothing in cardData
            // changes.
            if(track != null)
            {
                // Ads are not taken over as the current track
                if(track.uri != null && track.uri.contains("spotify:ad:"))
                {
                    adPlaying = true;
                } else
                {
                    adPlaying = false;
                    cardData.paused = isPaused;
                    cardData.canSkipNext = playbackRestrictions.canSkipNext;
                    cardData.canSkipPrev = playbackRestrictions.canSkipPrev;
                    // An externally set playlist URI takes priority; otherwise the album URI is
                    // stored and kept for later tracks until it is reset on destroy or through
                    // setPlaylistUri.
                    String uri = playlistUri;
                    if(uri == null)
                    {
                        AppLog.log("SpotifyCardModel", "playlist uri is null, setting album uri", playlistUri);
                        uri = track.album.uri;
                        playlistUri = uri;
                    }
                    // A current track that already exists is updated in place rather than
                    // replaced.
                    if(cardData.currentTrack == null)
                    {
                        cardData.currentTrack = new TrackInfo(uri, track.album.name, track.imageUri.raw);
                    } else
                    {
                        cardData.currentTrack.albumUri = uri;
                        cardData.currentTrack.albumName = track.album.name;
                        cardData.currentTrack.imageUri = track.imageUri.raw;
                    }
                    cardData.currentTrack.artistName = track.artist.name;
                    cardData.currentTrack.name = track.name;
                    // The framework is notified first, then each listener in the order from
                    // getListeners.
                    notifyDataChanged();
                    for(Listener listener : getListeners())
                        listener.onDataChanged();
                }
            }
        }
    }

    private void onPlayerStateError(Throwable throwable)
    {
        // Only a visible card reacts, and only to this exception type; every other player error is
        // ignored.
        if(isVisible() && throwable instanceof com.spotify.a.a.a.a.c_2)
        {
            SpotifyAuthManager.getInstance().clearAuth();
            cardData.currentTrack = null;
            signedIn = false;
            AppLog.log("SpotifyCardModel", "Issue self refresh as LoggedOutException");
            requestRefresh();
        }
    }

    final void notifyDataChanged()
    {
        AppLog.log("SpotifyCardModel", "notifyDataChange, isDataEmpty", Boolean.valueOf(cardData.isDataEmpty()));
        // An empty card does not trigger an update unless the base class already has pending
        // updates.
        if(cardData.isDataEmpty() && !hasPendingUpdates())
        {
            return;
        } else
        {
            notifyCardUpdated();
            return;
        }
    }

    private void handleAuthResponse(AuthenticationResponse authenticationResponse)
    {
        // TOKEN and CODE responses each store the credential from a different accessor. ERROR and
        // every other response type go to reportError.
        switch(authenticationResponse.a())
        {
        case TOKEN:
            SpotifyAuthManager.getInstance().storeCredential(authenticationResponse.c());
            break;

        case CODE:
            SpotifyAuthManager.getInstance().storeCredential(authenticationResponse.b());
            break;

        case ERROR:
            SpotifyAuthManager.getInstance().reportError(authenticationResponse.d());
            break;

        default:
            SpotifyAuthManager.getInstance().reportError(authenticationResponse.d());
            break;
        }
    }

    @Override
    protected void onStateChanged(int state)
    {
        super.onStateChanged(state);
    }

    /**
     * Auth-manager callback that starts the just-for-you request; the list arrives later through
     * onJustForYouReceived.
     */
    @Override
    public void onSuccess()
    {
        AppLog.log("SpotifyCardModel", "onSuccess()");
        SpotifyAuthManager.getInstance().requestJustForYou();
    }

    @Override
    public void onAuthUpdated(String updated)
    {
        notifyCardUpdated();
    }

    /**
     * Makes _newTrack current and, if that same object is in justForYouTracks, puts _addTrack in
     * its slot. Example: list [A, B] and replaceTrack(B, C) gives currentTrack B and list [A, C].
     * If _newTrack is not in the list, only currentTrack changes.
     */
    public void replaceTrack(TrackInfo _newTrack, TrackInfo _addTrack)
    {
        cardData.currentTrack = _newTrack;
        List jfy = cardData.justForYouTracks;
        int jfyCount = jfy.size();
        int iterator = jfyCount - 1;
        do
        {
            if(iterator < 0)
            {
                iterator = -1;
                break;
            }
            if(jfy.get(iterator) == _newTrack)
            {
                jfy.remove(_newTrack);
                AppLog.log("SpotifyCardModel", "updateJustForList, replaced item at ", Integer.valueOf(iterator), _newTrack.name);
                break;
            }
            iterator--;
        } while(true);
        // No insertion happens when _newTrack was not found or when _addTrack is already present;
        // TrackInfo does not override equals, so contains compares by identity.
        if(iterator != -1 && !jfy.contains(_addTrack))
        {
            AppLog.log("SpotifyCardModel", "updateJustForList, addItem not present in the list ", Integer.valueOf(iterator), _addTrack.name);
            jfy.add(iterator, _addTrack);
        }
    }

    /**
     * Rebuilds the list from the auth manager, then pushes an update, and refreshes a visible card
     * when the base class reports no remote connection.
     */
    @Override
    public void onJustForYouReceived()
    {
        loadJustForYou();
        notifyDataChanged();
        AppLog.log("SpotifyCardModel", "Issue self refresh as we received JFY", Boolean.valueOf(!cardData.justForYouTracks.isEmpty()));
        if(!isRemoteConnected() && isVisible())
            requestRefresh();
    }

    private void fetchJustForYou()
    {
        // Asks the server only when the list is empty; otherwise the cached list is reused and
        // only a notification is sent.
        if(cardData.justForYouTracks.isEmpty())
        {
            AppLog.log("SpotifyCardModel", "fetchJustForYou: we dont have JFY, fetch from server");
            SpotifyAuthManager.getInstance().requestJustForYou();
        } else
        {
            AppLog.log("SpotifyCardModel", "fetchJustForYou: we have JFY, just notify");
            notifyDataChanged();
        }
    }

    /**
     * The list is always cleared first; when the auth manager returns null it stays empty and a
     * pending restoreTrack is left for a later call.
     */
    private synchronized void loadJustForYou()
    {
        List justForYou = cardData.justForYouTracks;
        justForYou.clear();
        List justForYouItems = SpotifyAuthManager.getInstance().getJustForYouTracks();
        if(justForYouItems != null)
        {
            int albumCount = 0;
            Iterator it = justForYouItems.iterator();
            // At most two items become list entries, which exactly meets isDataEmpty's two-item
            // minimum.
            while(it.hasNext() && albumCount < 2) 
            {
                JustForYouItem jfy = (JustForYouItem)it.next();
                TrackInfo track = new TrackInfo(jfy.albumUri, jfy.albumName, jfy.imageUri);
                track.artistName = jfy.artistName;
                justForYou.add(track);
                albumCount++;
            }
            // The item after those taken becomes the backup track. Example: with 5 items, items 0
            // and 1 go into the list and item 2 becomes pendingTrack; with 2 items, pendingTrack
            // keeps its previous value. The backup gets no artist name.
            if(albumCount < justForYouItems.size())
            {
                JustForYouItem jfy = (JustForYouItem)justForYouItems.get(albumCount);
                TrackInfo track = new TrackInfo(jfy.albumUri, jfy.albumName, jfy.imageUri);
                cardData.pendingTrack = track;
                AppLog.log("SpotifyCardModel", "setting back up track");
            }
            // Carries out a restore requested by onPlayerStateChanged. If no backup has ever been
            // set, currentTrack becomes null.
            if(cardData.restoreTrack)
            {
                cardData.restoreTrack = false;
                cardData.currentTrack = cardData.pendingTrack;
                AppLog.log("SpotifyCardModel", "setting back up track to recent track");
            }
        }
    }

    public CardData getCardData()
    {
        return cardData;
    }

    @Override
    public com.samsung.android.app.spage.cardfw.cpi.model.CardModel.SignInState getSignInState()
    {
        // Authorization wins; otherwise signedIn decides between SIGNED_IN and NOT_SIGNED_IN.
        return isAuthorized() ? com.samsung.android.app.spage.cardfw.cpi.model.CardModel.SignInState.AUTH_COMPLETE : (signedIn ? com.samsung.android.app.spage.cardfw.cpi.model.CardModel.SignInState.SIGNED_IN : com.samsung.android.app.spage.cardfw.cpi.model.CardModel.SignInState.NOT_SIGNED_IN);
    }

    @Override
    public void signIn(Context context)
    {
        // Requests an authorization code for the app-remote-control scope. The context is cast to
        // Activity, so it must be one, and the dispatch uses request code 1337 so the result
        // reaches onMainActivityResult.
        AuthenticationRequest.a_2 builder = new AuthenticationRequest.a_2(ClientIdDecoder.decode(SpotifyConfig.CLIENT_ID), AuthenticationResponse.b_2.CODE, "comspotifysdk://callback");
        String[] scopes = new String[1];
        scopes[0] = "app-remote-control";
        builder.a(scopes);
        AuthenticationRequest request = builder.a();
        Intent intent = LoginActivity.a((Activity)context, request);
        IntentDispatcher.getInstance().dispatch(getRequestKey(), REQUEST_ID_AUTHENTICATION, context, intent);
    }

    public boolean isAdPlaying()
    {
        return adPlaying;
    }

    public QuickConnectHelper.AudioDeviceListener getQuickConnectListener()
    {
        return quickConnectListener;
    }

    public void setPlaylistUri(String uri)
    {
        playlistUri = uri;
    }


    /**
     * onDataChanged follows each non-ad track update; onAudioDeviceChanged comes from the
     * quick-connect listener.
     */
    public static interface Listener
    {

        public abstract void onDataChanged();

        public abstract void onAudioDeviceChanged(int audiodeviceid);
    }


    /**
     * Returned by reference from getCardData, so readers see fields change as player callbacks and
     * just-for-you loads rewrite them.
     */
    public static final class CardData
    {

        public TrackInfo currentTrack;
        /**
         * Backup track taken from the just-for-you response and shown when the player reports no
         * track.
         */
        TrackInfo pendingTrack;
        /**
         * Set when a backup was needed before one existed; loadJustForYou consumes it.
         */
        boolean restoreTrack;
        public final List<TrackInfo> justForYouTracks = new ArrayList();
        public boolean paused = true;
        public boolean canSkipPrev;
        public boolean canSkipNext;

        public boolean isDataEmpty()
        {
            // Example: currentTrack set but only one just-for-you entry still counts as empty.
            return currentTrack == null || justForYouTracks.size() < 2;
        }

        /**
         * The backup track, restoreTrack, paused and skip flags are left as they are.
         */
        void clear()
        {
            justForYouTracks.clear();
            currentTrack = null;
        }

    }


    /**
     * Mutable: name and artistName are filled after construction, and entries built by
     * loadJustForYou never get a name.
     */
    public static final class TrackInfo
    {

        public String name;
        public String artistName;
        public String albumName;
        public String albumUri;
        public String imageUri;

        TrackInfo(String albumUri, String albumName, String imageUri)
        {
            this.albumName = albumName;
            this.albumUri = albumUri;
            this.imageUri = imageUri;
        }
    }

}
