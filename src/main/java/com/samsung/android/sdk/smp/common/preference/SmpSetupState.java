/*
 * Holds init-time setup values in one process-wide object, filling any unset field from
 * SmpPreferences on first read. update sets fields in memory only, so persist must follow for them
 * to survive a restart. persist writes each non-null field back, and first deletes incomplete
 * marketings when the opt-in policy differs from the stored one.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.IdentityType;
import com.samsung.android.sdk.smp.PushMode;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.MarketingHelper;

public class SmpSetupState {
    public static SmpSetupState instance;
    public String aid;
    public IdentityType optInPolicy;
    public boolean optIn;
    public String sppAppId;
    public boolean marketingAgreed;
    public PushMode pushMode;

    public static synchronized SmpSetupState getInstance() {
        if (instance == null) {
            instance = new SmpSetupState();
        }
        return instance;
    }

    public String getAid(Context context) {
        // A null field is loaded from SmpPreferences, and the cached value then wins even if
        // storage changes. A stored null keeps the field null, so the next call reads storage
        // again.
        if (aid == null) {
            aid = SmpPreferences.getInstance(context).getAid();
        }
        return aid;
    }

    public IdentityType getOptInPolicy(Context context) {
        if (optInPolicy == null) {
            optInPolicy = SmpPreferences.getInstance(context).getOptInPolicy();
        }
        return optInPolicy;
    }

    public PushMode getPushMode(Context context) {
        if(pushMode == null) {
            pushMode = SmpPreferences.getInstance(context).getPushMode();
        }
        return pushMode;
    }

    public String getSppAppId(Context context) {
        if (sppAppId == null) {
            sppAppId = SmpPreferences.getInstance(context).getSppAppId();
        }
        return sppAppId;
    }

    public void update(String aid, PushMode pushMode, SmpInitOptions options) {
        this.aid = aid;
        this.pushMode = pushMode;
        if (options != null) {
            // The optIn field takes the options' debug mode and switches SmpLog debug logging with
            // it. Null options leave every field except aid and pushMode unchanged.
            optIn = options.getDebugMode();
            SmpLog.setDebugMode(optIn);
            optInPolicy = options.getDeliveryMode();
            sppAppId = options.getServerId();
            marketingAgreed = options.getMarketingEnabled();
        }
    }

    public boolean isMarketingAgreed() {
        return marketingAgreed;
    }

    public boolean isUserBased(Context context) {
        return IdentityType.USER_BASED.equals(getOptInPolicy(context));
    }

    public void persist(Context context) {
        SmpPreferences p = SmpPreferences.getInstance(context);

        if (aid != null) {
            p.setAid(getAid(context));
        }
        if (optInPolicy != null) {
            // Compared against the stored policy before it is overwritten; swapping these two
            // steps would hide the change.
            if (!optInPolicy.equals(p.getOptInPolicy())) {
                MarketingHelper.deleteIncompleteMarketings(context, "opt_in_policy_changed");
            }
            p.setOptInPolicy(getOptInPolicy(context));
        }
        if (sppAppId != null) {
            p.setSppAppId(getSppAppId(context));
        }
        if (pushMode != null) {
            p.setPushMode(pushMode);
        }
    }

    @Override
    public String toString() {
        // S shows only whether sppAppId is empty, never its value.
        return "D:" + optIn + ", O:" + optInPolicy + ", S:" + TextUtils.isEmpty(sppAppId) + ", M:" + marketingAgreed + ", P:" + PushMode.nameOf(pushMode);
    }
}
