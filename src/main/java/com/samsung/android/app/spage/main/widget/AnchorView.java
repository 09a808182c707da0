/*
 * A plain View whose only added behavior is the application window token it reports: when its
 * context is an OverlayService, it returns the app window token held by that service's overlay
 * implementation, and in every other case it returns the normal token from View.
 */
package com.samsung.android.app.spage.main.widget;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.app.spage.service.OverlayService;

public class AnchorView extends View {
    public AnchorView(Context context) {
        super(context);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public IBinder getApplicationWindowToken() {
        Context ctx = getContext();

        // Only a context that is itself the OverlayService takes this path; a wrapped context such
        // as a ContextThemeWrapper fails instanceof and falls back to the default token.
        if (ctx instanceof OverlayService) {
            OverlayService service = (OverlayService) ctx;
            return service.getOverlayServiceImpl().getAppWindowToken();
        }

        return super.getApplicationWindowToken();
    }
}
