/*
 * Supplies the fragments for the main view pager and builds a new fragment each time the pager
 * asks for a position.
 */
package com.ralritro.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralritro.mobile.fragment.ArtistFragment;
import com.ralritro.mobile.fragment.HomeFragment;
import com.ralritro.mobile.fragment.MeFragment;
import com.ralritro.mobile.fragment.WorksFragment;

/**
 * The four main tabs, in the order of MainTabActivity's radio buttons: 0 home, 1 works, 2 artists,
 * 3 me.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new WorksFragment();
            case 2:
                return new ArtistFragment();
            // Any position other than 0, 1 or 2, including 3, falls through to MeFragment.
            // getCount keeps the pager within 0 to 3.
            default:
                return new MeFragment();
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem.
        return 4;
    }
}
