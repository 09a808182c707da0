package com.samsung.android.app.spage.main.settings.tip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.app.spage.R;

/**
 * The tips, one page each (the tip card's picture and one of its texts), paged sideways. The
 * page shown is its position, in the order of ScreenIds.SCREEN_IDS.
 */
public class TipFragment extends Fragment {

    private static final int[] TIPS = {R.string.tip_description_1, R.string.tip_description_2};

    private ViewPager pager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = (ViewPager) inflater.inflate(R.layout.tip_fragment_layout, container, false);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TIPS.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                View page = inflater.inflate(R.layout.tip_page, parent, false);
                ((TextView) page.findViewById(R.id.tip_description)).setText(getString(TIPS[position], getString(R.string.app_name)));
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        return pager;
    }

    /** The tip shown, 0 for the first. */
    public int getPosition() {
        return pager == null ? 0 : pager.getCurrentItem();
    }
}
