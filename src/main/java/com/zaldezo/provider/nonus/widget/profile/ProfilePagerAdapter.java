/*
 * Supplies the four tabs of a provider profile pager and keeps one cached fragment per tab in
 * fields. getItem builds a tab on first request, passing the shared profile holder, the provider
 * id and the mode as each tab needs. instantiateItem writes fragments that the FragmentManager
 * restored back into the same fields, so both routes leave the fields pointing at the live
 * fragments. refreshTabs then reloads every tab whose field is set.
 */
package com.zaldezo.provider.nonus.widget.profile;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bolts.Capture;

import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.nonus.fragment.home.profile.main.AvailabilityFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.ProfileInfoTabFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.ProfileLocationTabFragment;
import com.zaldezo.provider.nonus.fragment.home.profile.main.ProfileReviewTabFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    /**
     * A bolts Capture holder shared with the location, info and review tabs, which receive the
     * holder itself rather than its current value.
     */
    private Capture<ProviderProfileResponse> profileTask;
    private AvailabilityFragment availabilityFragment;
    private ProfileLocationTabFragment locationFragment = null;
    private ProfileInfoTabFragment infoFragment = null;
    private ProfileReviewTabFragment reviewFragment = null;
    private long providerId;
    /**
     * Forwarded to the availability, location and info tabs; the review tab is built without it.
     */
    int mode;

    private ConfigurationSettings configSettings;

    public ProfilePagerAdapter(FragmentManager fragmentManager, Capture<ProviderProfileResponse> profileTask, long providerId, int mode) {
        super(fragmentManager);
        this.profileTask = profileTask;
        this.providerId = providerId;
        this.mode = mode;
        this.configSettings = ConfigurationSettings.getInstance();
    }

    // Tabs are created lazily and cached per position
    @Override
    public Fragment getItem(int i) {
        // Positions 0 to 3 match the count of 4 returned by getCount(); any other position yields null.
        if (i == 0) {
            if (availabilityFragment == null) {
                // Unlike the other tabs, this one receives profileTask.get() rather than the task
                // itself.
                availabilityFragment = AvailabilityFragment.Factory.newInstance(profileTask.get(), providerId, mode);
            }
            return availabilityFragment;
        } else if (i == 1) {
            if (locationFragment == null) {
                locationFragment = ProfileLocationTabFragment.newInstance(profileTask, mode);
            }
            return locationFragment;
        } else if (i == 2) {
            if (infoFragment == null) {
                infoFragment = ProfileInfoTabFragment.newInstance(profileTask, providerId, mode);
            }
            return infoFragment;
        } else if (i == 3) {
            if (reviewFragment == null) {
                reviewFragment = ProfileReviewTabFragment.newInstance(profileTask, providerId);
            }
            return reviewFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of branches in getItem, since the pager asks for every
        // position below this count.
        return 4;
    }

    // Restored tabs come back through here without getItem, so keep the fields in step
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Without the instanceof checks below, the cached fields would stay null after a restore
        // and refreshTabs would reach none of the restored tabs.
        Object item = super.instantiateItem(container, position);
        if (item instanceof AvailabilityFragment) availabilityFragment = (AvailabilityFragment) item;
        else if (item instanceof ProfileLocationTabFragment) locationFragment = (ProfileLocationTabFragment) item;
        else if (item instanceof ProfileInfoTabFragment) infoFragment = (ProfileInfoTabFragment) item;
        else if (item instanceof ProfileReviewTabFragment) reviewFragment = (ProfileReviewTabFragment) item;
        return item;
    }

    /**
     * The tab fragment at a position, built on first request like getItem.
     */
    public Fragment getFragment(int position) {
        // Because this goes through getItem, asking for a tab the pager has not shown yet creates
        // and caches a fragment that is not attached to the pager.
        return getItem(position);
    }

    /**
     * Tabs whose field is still null are skipped, so only tabs that were built or restored reload.
     */
    public void refreshTabs() {
        if (availabilityFragment != null) availabilityFragment.initToday();
        if (locationFragment != null) locationFragment.populateLocation();
        if (infoFragment != null) infoFragment.populateViews();
        if (reviewFragment != null) reviewFragment.loadReviews();
    }
}
