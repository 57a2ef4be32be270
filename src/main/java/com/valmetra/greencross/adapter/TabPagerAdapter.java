/*
 * Keeps the fragments and tab titles for a tabbed pager in two parallel lists, filled in step by
 * addFragment. The pager reads the page at index i and its title from index i of each list.
 */
package com.valmetra.greencross.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * This list must stay the same length as fragments, since both are indexed by the same
     * position.
     */
    private final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        // The fragment and its title are appended together, so each title stays at the same index
        // as its page.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, which is why both lists must grow in step.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
