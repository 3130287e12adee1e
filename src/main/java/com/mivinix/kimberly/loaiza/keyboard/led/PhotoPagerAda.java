/*
 * Supplies the pager with a new portrait fragment at position 0 and a landscape fragment at
 * position 1. The page count comes from the constructor (Photo passes 2), and any other position
 * returns null.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

public class PhotoPagerAda extends FragmentPagerAdapter {
    public int mNumOfTabs;

    public PhotoPagerAda(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int getCount() {
        return this.mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FragPortrait();
        }
        if (position != 1) {
            return null;
        }
        return new FragLandScape();
    }
}
