/*
 * Feeds a two-page pager with saved media: position 0 gets the saved images fragment and any other
 * position gets the saved videos fragment. The fixed count of 2 keeps getItem and getPageTitle
 * within the two-entry tabTitle array, and each fragment is created with its own page index.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.SavedImagesFragment;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.SavedVideosFragment;

public class WSCANAPPS_SavedGalleryFragmentAdapter extends FragmentPagerAdapter {

    Context contexts;
    String[] tabTitle = {"Images", "Videos"};
    public WSCANAPPS_SavedGalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.contexts = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SavedImagesFragment.newInstance(position);
        }
        else {
            return SavedVideosFragment.newInstance(position);
        }
    }

    // This determines the title for each tab
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];

    }

    @Override
    public int getCount() {
       return 2;
    }
}
