/*
 * Binds the mock settings form: a LinearLayout root with five EditText inputs and a country
 * Spinner. inflate builds the tree detached, optionally adds it to parent, and hands it to bind.
 * bind locates the inputs first and the spinner last, and constructs the binding only if all six
 * are found. The first missing id is thrown as a NullPointerException that carries its resource
 * name.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class MockSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field declaration order here differs from the lookup and constructor order, so reading fields
   * top to bottom does not mirror bind.
   */
  @NonNull
  public final EditText countryCodeAlpha3Input;

  @NonNull
  public final EditText countryCodeInput;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final EditText cscInput;

  @NonNull
  public final EditText deviceModelInput;

  @NonNull
  public final EditText mccmncInput;

  /**
   * Parameters follow bind's lookup order, with the Spinner last; five of them are EditText, so
   * swapping two arguments would compile and wire an input to the wrong field.
   */
  private MockSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText countryCodeInput, @NonNull EditText countryCodeAlpha3Input,
      @NonNull EditText cscInput, @NonNull EditText deviceModelInput,
      @NonNull EditText mccmncInput, @NonNull Spinner countrySpinner) {
    this.rootView = rootView;
    this.countryCodeInput = countryCodeInput;
    this.countryCodeAlpha3Input = countryCodeAlpha3Input;
    this.cscInput = cscInput;
    this.deviceModelInput = deviceModelInput;
    this.mccmncInput = mccmncInput;
    this.countrySpinner = countrySpinner;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static MockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.mas_layout_mock_settings, parent, false);
    // With attachToParent true, parent must not be null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockSettingsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup: a layout lacking both input_CountryCode and input_Csc reports
      // input_CountryCode, because the search halts at the first miss.
      id = R.id.input_CountryCode;
      EditText countryCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeInput == null) {
        break missingId;
      }

      id = R.id.input_CountryCode_Alpha3;
      EditText countryCodeAlpha3Input = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeAlpha3Input == null) {
        break missingId;
      }

      id = R.id.input_Csc;
      EditText cscInput = ViewBindings.findChildViewById(rootView, id);
      if (cscInput == null) {
        break missingId;
      }

      id = R.id.input_DeviceModel;
      EditText deviceModelInput = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelInput == null) {
        break missingId;
      }

      id = R.id.input_Mccmnc;
      EditText mccmncInput = ViewBindings.findChildViewById(rootView, id);
      if (mccmncInput == null) {
        break missingId;
      }

      // The Spinner is looked up last, so a tree missing only the spinner still passes all five
      // input checks before failing here.
      id = R.id.spinner_country;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the argument order matches the constructor, not the
      // field declarations.
      return new MockSettingsBinding((LinearLayout) rootView, countryCodeInput,
          countryCodeAlpha3Input, cscInput, deviceModelInput, mccmncInput, countrySpinner);
    }
    // id holds the last id tried, which after a break is the one whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
