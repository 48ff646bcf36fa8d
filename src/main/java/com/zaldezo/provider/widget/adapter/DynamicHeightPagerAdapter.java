/*
 * The pager calls setPrimaryItem for the page being shown; this adapter passes that page's
 * fragment view to DynamicHeightViewPager.setCurrentView once for each new position.
 */
package com.zaldezo.provider.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldezo.provider.widget.DynamicHeightViewPager;

/**
 * Pager adapter for a DynamicHeightViewPager: the page shown becomes the view the pager measures
 * its height against.
 */
public abstract class DynamicHeightPagerAdapter extends FragmentStatePagerAdapter {

    private int currentPosition = -1;

    public DynamicHeightPagerAdapter(FragmentManager fm) {
        // Only the shown fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // Skips repeat calls for the same page. While the fragment has no view, currentPosition
        // stays unchanged, so a later call for that page can still set it.
        if (position != currentPosition && container instanceof DynamicHeightViewPager && fragment.getView() != null) {
            currentPosition = position;
            ((DynamicHeightViewPager) container).setCurrentView(fragment.getView());
        }
    }
}
