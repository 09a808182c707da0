/*
 * Tracks, for each account type, whether the device has any accounts of that type. It tells
 * listeners when a type goes from none to some (SIGN_IN) or from some to none (SIGN_OUT).
 * getInstance lazily builds the single helper, which gets the AccountManager and registers one
 * system account-update callback. addListener creates an entry for a type on first use and seeds
 * it with the current accounts. The callback then compares each tracked type's current accounts
 * with the stored ones and passes transitions to notifyListeners, which calls that type's
 * listeners.
 */
package com.samsung.android.app.spage.cardfw.cpi.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.debug.DebugFlags;
import com.samsung.android.app.spage.util.AppContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountHelper {
    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile AccountHelper instance;
    private AccountManager accountManager;
    /**
     * Keyed by account type. The sorted concurrent map lets the callback iterate while addListener
     * inserts, and it rejects null keys. Entries are never removed from it.
     */
    private Map<String, AccountEntry> accountEntries;

    private AccountHelper() {
        initialize();
    }

    private void initialize() {
        accountEntries = new ConcurrentSkipListMap<>();
        accountManager = AccountManager.get(AppContext.getContext());
        registerAccountListener();
        this.checkDebugOnInit();
    }

    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    public Account[] getAccounts(String accountType){
        return accountManager.getAccountsByType(accountType);
    }

    private void registerAccountListener() {
        // With a null handler the callback runs on the main thread, and true requests an immediate
        // first callback. That first callback finds no entries yet, because the map is created
        // empty just before this registration.
        accountManager.addOnAccountsUpdatedListener(
                new OnAccountsUpdateListener() {
                    @Override
                    public void onAccountsUpdated(Account[] accounts) {
                        AppLog2.log(
                                AccountHelper.class.getSimpleName(),
                                "account event!");
                        //get currently added account list and notify update event by comparing with the account list updated previously
                        for (Map.Entry<String, AccountEntry> entryMap : accountEntries.entrySet()) {
                            String accountKey = entryMap.getKey();
                            AccountEntry entry = entryMap.getValue();
                            Account[] currAccounts = accountManager.getAccountsByType(accountKey);
                            // Only changes between an empty and a non-empty list are reported.
                            // Stored 1 account, now 0: SIGN_OUT, and the stored array becomes
                            // null. Stored null, now 2: SIGN_IN, and those 2 are stored. Stored 1,
                            // now 2: no event, and the stored array is kept.
                            if (currAccounts.length == 0
                                    && (entry.accounts != null && entry.accounts.length!=0)) {
                                AccountEntry accountEntry =
                                        accountEntries.get(accountKey);
                                // Clearing the stored array makes a later non-empty list count as
                                // a fresh sign-in.
                                accountEntry.accounts = null;
                                AppLog2.log(
                                        AccountHelper.class.getSimpleName(),
                                        "notify",
                                        accountKey);
                                notifyListeners(accountKey, AccountUpdateType.SIGN_OUT, currAccounts);
                            } else if ((entry.accounts == null
                                    || entry.accounts.length == 0)
                                    && currAccounts.length != 0) {
                                AccountEntry accountEntry =
                                        accountEntries.get(accountKey);
                                accountEntry.accounts = currAccounts;
                                AppLog2.log(
                                        AccountHelper.class.getSimpleName(),
                                        "notify",
                                        accountKey);
                                notifyListeners(accountKey, AccountUpdateType.SIGN_IN, currAccounts);
                            }
                        }
                    }
                },
                null,
                true);
    }

    /**
     * Does nothing for a type with no entry. Listeners run on the calling thread, which for the
     * account callback is the main thread.
     */
    private void notifyListeners(String accountType, AccountUpdateType updateType, Account[] accounts) {
        AccountEntry accountEntry = accountEntries.get(accountType);
        if (accountEntry == null) {
            return;
        }

        if (accountEntry.listeners.isEmpty()) {
            return;
        }
        // CopyOnWriteArrayList iterates a snapshot, so a listener may add or remove listeners
        // during the loop without affecting it. Null entries are skipped.
        for (AccountUpdateListener listener : accountEntry.listeners) {
            if (listener != null) {
                listener.onAccountUpdate(updateType, accounts);
            }
        }
    }

    /**
     * Per-type state: the accounts stored at the last recorded transition (or at creation), plus
     * the listeners for that type.
     */
    private static final class AccountEntry {
        private Account[] accounts = null;
        private List<AccountUpdateListener> listeners = new CopyOnWriteArrayList<>();

        private AccountEntry(Account[] accounts, AccountUpdateListener listener) {
            this.accounts  = accounts;
            this.listeners.add(listener);
        }

        private void removeListener(AccountUpdateListener listener) {
            this.listeners.remove(listener);
        }

        private void addListener(AccountUpdateListener listener) {
            this.listeners.add(listener);
        }
    }

    public void addListener(AccountUpdateListener listener, String accountType) {
        // The lock makes the get-then-put atomic against other addListener calls, so two
        // first-time callers for one type share one entry instead of one replacing the other's.
        synchronized (this) {
            if (accountEntries.get(accountType) != null) {
                accountEntries.get(accountType).addListener(listener);
            } else {
                // Seeding with the current accounts means a listener added while accounts already
                // exist gets no SIGN_IN for that existing state.
                accountEntries.put(accountType, new AccountEntry(accountManager.getAccountsByType(accountType), listener));
            }
        }
        AppLog2.log(AccountHelper.class.getSimpleName(), "add listener");
        checkDebugOnListenerAdded();
    }

    public void removeListener(AccountUpdateListener listener, String accountType) {
        // Requires an entry created by an earlier addListener for this type. The entry stays in
        // the map even after its last listener is removed.
        accountEntries.get(accountType).removeListener(listener);
    }

    public interface AccountUpdateListener {
        void onAccountUpdate(AccountUpdateType updateType, Account[] accounts);
    }

    public enum AccountUpdateType {
        SIGN_OUT,
        SIGN_IN
    }

    private void checkDebugOnInit() {
        if (DebugFlags.enabled) {
            return;
        }
    }

    private void checkDebugOnListenerAdded() {
        if (DebugFlags.enabled) {
            return;
        }
    }
}
