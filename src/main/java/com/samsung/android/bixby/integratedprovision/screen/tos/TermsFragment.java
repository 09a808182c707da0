package com.samsung.android.bixby.integratedprovision.screen.tos;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.responsedata.Terms;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

/**
 * The terms that provisioning asks the user to agree to, from its screen's extras: the collection
 * terms (Korean policy), the location terms on a Korean device, the global privacy notice and,
 * where not yet decided, the marketing notices. Agree is enabled once the mandatory terms are
 * checked and tells the screen (ResultListener) what was agreed.
 */
public class TermsFragment extends Fragment {
    private CheckBox collection;
    private CheckBox location;
    private CheckBox privacy;
    private CheckBox marketing;
    private Button agree;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.terms_fragment, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Terms collectionTerm = args.getParcelable("collection_provision_term");
        Terms privacyTerm = args.getParcelable("bixby_privacy_policy_term");

        collection = bindTerm(view, AppResources.id.terms_collection, AppResources.id.terms_collection_detail, collectionTerm);
        privacy = bindTerm(view, AppResources.id.terms_privacy, AppResources.id.terms_privacy_detail, privacyTerm);
        location = (CheckBox) view.findViewById(AppResources.id.terms_location);
        location.setVisibility(ProvisioningUtils.isKoreanDevice() ? View.VISIBLE : View.GONE);
        marketing = (CheckBox) view.findViewById(AppResources.id.terms_marketing);
        marketing.setVisibility(args.getBoolean("boolean_ppmt_decision", true) ? View.GONE : View.VISIBLE);
        agree = (Button) view.findViewById(AppResources.id.terms_agree);

        CompoundButton.OnCheckedChangeListener update = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                refreshAgree();
            }
        };
        collection.setOnCheckedChangeListener(update);
        privacy.setOnCheckedChangeListener(update);
        location.setOnCheckedChangeListener(update);
        refreshAgree();

        final boolean disclaimerAccepted = args.getBoolean("accept_rubin_dis", false);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultListener) getActivity()).onTermsAgreed(collection.isChecked(), !disclaimerAccepted,
                        location.isChecked(), privacy.isChecked(), marketing.isChecked());
            }
        });
        return view;
    }

    /** A term's check box with its description, and its Details link; hidden without the term. */
    private CheckBox bindTerm(View view, int checkId, int detailId, final Terms term) {
        CheckBox check = (CheckBox) view.findViewById(checkId);
        TextView detail = (TextView) view.findViewById(detailId);
        if (term == null) {
            check.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
            return check;
        }
        check.setText(term.getDescription());
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultListener) getActivity()).onMoveToTermDetail(true);
                Intent intent = new Intent(getActivity(), TCDetails.class);
                intent.putExtra("EXTRA_TNC_TITLE", AppResources.string.term_detail_title_privacy_notice);
                intent.putExtra("EXTRA_TNC_URL", term.getUrl());
                intent.putExtra("EXTRA_TNC_DEFAULT_URL", term.getDefaultUrl());
                startActivity(intent);
            }
        });
        return check;
    }

    private void refreshAgree() {
        agree.setEnabled(isMandatoryChecked(collection) && isMandatoryChecked(privacy) && isMandatoryChecked(location));
    }

    private static boolean isMandatoryChecked(CheckBox check) {
        return check.getVisibility() != View.VISIBLE || check.isChecked();
    }
}
