package com.samsung.android.app.spage.main.settings.list;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.internalcpi.card.CustomizeInfo;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifestStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The instances of a multi-instance card (its arguments' representativeId): the names of the
 * card's sub types in the card manifest, and, where the card has a customization page, the button
 * whose android:onClick the activity answers (startCustomizePage).
 */
public class MultiInstanceListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_multi_instance_list, container, false);
        int representativeId = getArguments() == null ? -1 : getArguments().getInt("representativeId", -1);

        ListView listView = (ListView) view.findViewById(R.id.multi_instance_list);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getInstanceNames(representativeId)));

        View customizeButton = view.findViewById(R.id.multi_instance_customize_button);
        customizeButton.setVisibility(CustomizeInfo.getCustomizeType(representativeId) == null ? View.GONE : View.VISIBLE);
        return view;
    }

    private static List<String> getInstanceNames(int cardId) {
        List<String> names = new ArrayList<>();
        CardManifest.Card card = CardManifestStore.getCard(cardId);
        if (card != null && card.getSubType() != null) {
            for (CardManifest.SubType subType : card.getSubType()) {
                if (subType.name != null) {
                    names.add(subType.name);
                }
            }
        }
        return names;
    }
}
