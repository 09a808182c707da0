/*
 * Renders the permissions card as one row per denied permission, with a deny button and a settings
 * button below. The model holds the list. The presenter registers as the model's listener once its
 * views are found, and both data binding and change notifications go through refreshPermissions.
 * That method reads the list and, when it is non-empty, rebuilds the rows on the main thread. Each
 * row's icon and label come from the permission's group as reported by PackageManager, and the
 * card header is kept hidden.
 */
package com.samsung.android.app.spage.main.card.permissions.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.view.ViewUtils;
import com.samsung.android.app.spage.cardfw.cpi.model.CardPresenter;
import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.main.card.permissions.model.PermissionsCardModel;

import java.util.List;

public final class PermissionsCardPresenter extends CardPresenter implements View.OnClickListener, PermissionsCardModel.PermissionsChangeListener {

    LinearLayout multiPermissionLayout;
    Button denyButton;
    /**
     * Snapshot of the list size taken in refreshPermissions; updatePermissionViews reads it for
     * the button text and the loop bound.
     */
    int permissionCount;
    List<String> permissions;
    private Button settingButton;
    private final PermissionsCardModel model;

    private PermissionsCardPresenter(PermissionsCardModel model, Context context) {
        super(model, context);
        this.model = model;
        AppLog2.info("PermissionsCardPresenter", "created");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_setting_permission_card;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // The header is hidden again on every visibility change, posted to the main thread where
        // the views are touched.
        ThreadUtils.runOnMainThread(() -> ViewUtils.setVisibility(headerView, View.GONE));
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initViews();
    }

    private void initViews() {
        headerView.setVisibility(View.GONE);
        titleView.setText(itemView.getResources().getText(R.string.setting_permission_title));
        titleView.setClickable(false);

        multiPermissionLayout = (LinearLayout) itemView.findViewById(R.id.setting_card_multi_permission_layout);
        denyButton = (Button) itemView.findViewById(R.id.setting_card_permission_button_deny);
        settingButton = (Button) itemView.findViewById(R.id.setting_card_permission_button_setting);
        denyButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // Registration follows the view lookups, so by the time a model notification arrives the
        // layout and buttons are already assigned.
        model.setListener(this);
    }

    @Override
    public void onPermissionsChanged() {
        refreshPermissions();
    }

    @Override
    protected void onBindDataOnMainThread() {
        AppLog2.info("PermissionsCardPresenter", "onBindDataOnMainThread");
        onPermissionsChanged();
    }

    @SuppressLint("InflateParams")
    private void refreshPermissions() {
        permissions = model.getPermissions();
        permissionCount = permissions.size();

        // With no denied permissions the method returns early, so rows already shown stay in place
        // rather than being cleared.
        if (permissionCount < 1) {
            AppLog2.warning("PermissionsCardPresenter", "updatePermission is null");
            return;
        }

        // The posted task reads the permissions and permissionCount fields, which were set just
        // above.
        ThreadUtils.runOnMainThread(this::updatePermissionViews);
    }

    // Rebuilds one row per denied permission, showing its group's icon and label
    private void updatePermissionViews() {
        multiPermissionLayout.removeAllViews();
        Resources resources = multiPermissionLayout.getResources();
        // Exactly one permission gets the singular deny text; any larger count, such as 3, gets
        // the deny-all text.
        if (permissionCount == 1) {
            denyButton.setText(resources.getText(R.string.setting_permission_button_deny_text));
        } else {
            denyButton.setText(resources.getText(R.string.setting_permission_button_deny_all_text));
        }
        LayoutInflater inflater = (LayoutInflater) itemView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = itemView.getContext().getPackageManager();
        for (int index = 0; index < permissionCount; index++) {
            // Inflated with no parent, so the item root's XML layout params are not applied; the
            // bottom margin below is set by hand instead.
            View view = inflater.inflate(R.layout.layout_setting_permission_item, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.setting_permission_item_icon);
            TextView itemTitleView = (TextView) view.findViewById(R.id.setting_permission_item_title);
            try {
                // The permission's info gives its group name, and the group's info gives the icon
                // and label; if either lookup throws, the row keeps whatever the inflated layout
                // shows.
                PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(
                        packageManager.getPermissionInfo(permissions.get(index), PackageManager.GET_META_DATA).group,
                        PackageManager.GET_META_DATA);
                iconView.setImageDrawable(groupInfo.loadIcon(packageManager));
                itemTitleView.setText(groupInfo.loadLabel(packageManager).toString());
            } catch (PackageManager.NameNotFoundException e) {
                AppLog2.warning("PermissionsCardPresenter", e.toString());
            }
            // Every row except the last gets a bottom margin: with 3 rows, indexes 0 and 1 get it
            // and index 2 does not, so no gap trails the list.
            if (index != permissionCount - 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0,
                        resources.getDimensionPixelSize(R.dimen.setting_layout_permission_item_margin_bottom));
                view.setLayoutParams(params);
            }
            multiPermissionLayout.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity against the fields set in initViews.
        if (v == denyButton) {
            model.denyPermissions();
        } else if (v == settingButton) {
            model.openAppSettings(v.getContext());
        }
    }
}
