/*
 * Collects the fifteen child views of the test mode settings page under a LinearLayout root: two
 * buttons, two nested LinearLayouts, four TextViews and seven SwitchCompat toggles. Callers either
 * inflate the layout or hand bind an existing tree. bind looks the children up one id at a time in
 * a fixed order and builds the binding only after every one is found. The first id that is absent
 * stops the search, and a NullPointerException reports it by resource name.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

/**
 * The constructor is private, so bind is the only way in, and every public field is final and
 * non-null once a binding exists.
 */
public final class ActivityTestModeSettingsPageBinding {
  /**
   * Exposed as a LinearLayout through getRootLayout and as a plain View through getRoot; both
   * return this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearAdConfigInfoButton;

  @NonNull
  public final Button clearAppDataButton;

  /**
   * This and layoutTestModeSettings are separate LinearLayouts under the root, found by different
   * ids, and neither is the root itself.
   */
  @NonNull
  public final LinearLayout layoutEnableTestMode;

  @NonNull
  public final LinearLayout layoutTestModeSettings;

  @NonNull
  public final TextView mockSettingsInfo;

  @NonNull
  public final TextView sdkVersionInfo;

  /**
   * Each SwitchCompat is told apart from the others only by its id; the binding reads nothing of
   * its checked state.
   */
  @NonNull
  public final SwitchCompat switchDisableAutoPlay;

  @NonNull
  public final SwitchCompat switchEnableAdEventToast;

  @NonNull
  public final SwitchCompat switchEnableDevLog;

  @NonNull
  public final SwitchCompat switchEnableMockSettings;

  @NonNull
  public final SwitchCompat switchEnableOmObstructionLog;

  @NonNull
  public final SwitchCompat switchEnableTestMode;

  @NonNull
  public final SwitchCompat switchSupportFoldDevice;

  @NonNull
  public final TextView txtEnableTestMode;

  @NonNull
  public final TextView txtEnableTestServer;

  /**
   * Stores each argument in its field without checks; bind has already ensured that none is null
   * before calling.
   */
  private ActivityTestModeSettingsPageBinding(@NonNull LinearLayout rootView,
      @NonNull Button clearAdConfigInfoButton, @NonNull Button clearAppDataButton,
      @NonNull LinearLayout layoutEnableTestMode, @NonNull LinearLayout layoutTestModeSettings,
      @NonNull TextView mockSettingsInfo, @NonNull TextView sdkVersionInfo,
      @NonNull SwitchCompat switchDisableAutoPlay, @NonNull SwitchCompat switchEnableAdEventToast,
      @NonNull SwitchCompat switchEnableDevLog, @NonNull SwitchCompat switchEnableMockSettings,
      @NonNull SwitchCompat switchEnableOmObstructionLog,
      @NonNull SwitchCompat switchEnableTestMode, @NonNull SwitchCompat switchSupportFoldDevice,
      @NonNull TextView txtEnableTestMode, @NonNull TextView txtEnableTestServer) {
    this.rootView = rootView;
    this.clearAdConfigInfoButton = clearAdConfigInfoButton;
    this.clearAppDataButton = clearAppDataButton;
    this.layoutEnableTestMode = layoutEnableTestMode;
    this.layoutTestModeSettings = layoutTestModeSettings;
    this.mockSettingsInfo = mockSettingsInfo;
    this.sdkVersionInfo = sdkVersionInfo;
    this.switchDisableAutoPlay = switchDisableAutoPlay;
    this.switchEnableAdEventToast = switchEnableAdEventToast;
    this.switchEnableDevLog = switchEnableDevLog;
    this.switchEnableMockSettings = switchEnableMockSettings;
    this.switchEnableOmObstructionLog = switchEnableOmObstructionLog;
    this.switchEnableTestMode = switchEnableTestMode;
    this.switchSupportFoldDevice = switchSupportFoldDevice;
    this.txtEnableTestMode = txtEnableTestMode;
    this.txtEnableTestServer = txtEnableTestServer;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, widened to View for callers that need no
    // layout-specific methods.
    return getRootLayout();
  }

  @NonNull
  public static ActivityTestModeSettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestModeSettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, so that the root can be handed to bind whether or not it is
    // later added to parent.
    View root = inflater.inflate(R.layout.mas_activity_test_mode_settings_page, parent, false);
    // parent must be non-null when attachToParent is true; addView then attaches the fully built
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout lacking any of the fifteen ids fails
    // before a binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityTestModeSettingsPageBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if both button ids were
      // absent, the message would name button_ClearAdConfigInfo, not button_ClearAppData.
      id = R.id.button_ClearAdConfigInfo;
      Button clearAdConfigInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAdConfigInfoButton == null) {
        break missingId;
      }

      id = R.id.button_ClearAppData;
      Button clearAppDataButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAppDataButton == null) {
        break missingId;
      }

      id = R.id.layout_enableTestMode;
      LinearLayout layoutEnableTestMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnableTestMode == null) {
        break missingId;
      }

      id = R.id.layout_TestModeSettings;
      LinearLayout layoutTestModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutTestModeSettings == null) {
        break missingId;
      }

      id = R.id.mockSettingsInfo;
      TextView mockSettingsInfo = ViewBindings.findChildViewById(rootView, id);
      if (mockSettingsInfo == null) {
        break missingId;
      }

      id = R.id.sdk_version_info;
      TextView sdkVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (sdkVersionInfo == null) {
        break missingId;
      }

      // findChildViewById takes its return type from the assignment, so a view that has this id
      // but is not a SwitchCompat fails with ClassCastException rather than the missing-view
      // message.
      id = R.id.switch_DisableAutoPlay;
      SwitchCompat switchDisableAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (switchDisableAutoPlay == null) {
        break missingId;
      }

      id = R.id.switch_EnableAdEventToast;
      SwitchCompat switchEnableAdEventToast = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableAdEventToast == null) {
        break missingId;
      }

      id = R.id.switch_EnableDevLog;
      SwitchCompat switchEnableDevLog = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableDevLog == null) {
        break missingId;
      }

      id = R.id.switch_EnableMockSettings;
      SwitchCompat switchEnableMockSettings = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableMockSettings == null) {
        break missingId;
      }

      id = R.id.switch_EnableOmObstructionLog;
      SwitchCompat switchEnableOmObstructionLog = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableOmObstructionLog == null) {
        break missingId;
      }

      id = R.id.switch_EnableTestMode;
      SwitchCompat switchEnableTestMode = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableTestMode == null) {
        break missingId;
      }

      id = R.id.switch_SupportFoldDevice;
      SwitchCompat switchSupportFoldDevice = ViewBindings.findChildViewById(rootView, id);
      if (switchSupportFoldDevice == null) {
        break missingId;
      }

      id = R.id.txt_enableTestMode;
      TextView txtEnableTestMode = ViewBindings.findChildViewById(rootView, id);
      if (txtEnableTestMode == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all fifteen children were found.
      id = R.id.txt_enableTestServer;
      TextView txtEnableTestServer = ViewBindings.findChildViewById(rootView, id);
      if (txtEnableTestServer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and the arguments must stay in the constructor's
      // parameter order, which matches the lookup order above.
      return new ActivityTestModeSettingsPageBinding((LinearLayout) rootView,
          clearAdConfigInfoButton, clearAppDataButton, layoutEnableTestMode, layoutTestModeSettings,
          mockSettingsInfo, sdkVersionInfo, switchDisableAutoPlay, switchEnableAdEventToast,
          switchEnableDevLog, switchEnableMockSettings, switchEnableOmObstructionLog,
          switchEnableTestMode, switchSupportFoldDevice, txtEnableTestMode, txtEnableTestServer);
    }
    // Reached only through a break, when id holds the value set just before the failed lookup,
    // which is the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as a NullPointerException, so a handler for any other exception
    // type will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
