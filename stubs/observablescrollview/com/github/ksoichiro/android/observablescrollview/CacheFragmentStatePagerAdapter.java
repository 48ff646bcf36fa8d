/*
 * Stand-in for android-observablescrollview's CacheFragmentStatePagerAdapter (the served 1.6.0 is
 * built on the old support library): a FragmentStatePagerAdapter over AndroidX that creates each
 * page through createItem and keeps the pages it created by position, so callers can reach them.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Creates the page shown at the position. */
    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment page = createItem(position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page created for the position, or null when it is not alive. */
    public Fragment getItemAt(int position) {
        return pages.get(position);
    }
}
