/*
 * Feeds a two-page pager with recent media: position 0 gets the recent images fragment and any
 * other position gets the recent videos fragment. Because getCount is fixed at 2, getItem and
 * getPageTitle only see 0 or 1, which matches the two-entry tabTitle array.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.RecentImagesFragment;
import com.zenmevex.whatscantwentywhatswebscanqrcodescan.fragments.RecentVideosFragment;

public class WSCANAPPS_GalleryFragmentAdapter extends FragmentPagerAdapter {

    Context contexts;
    String[] tabTitle={"Images","Videos"};
    public WSCANAPPS_GalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.contexts = context;

    }

    @Override
    public Fragment getItem(int position) {
         // Each fragment is created with its own page index as its argument.
         if (position==0){
             return RecentImagesFragment.newInstance(position);
        }else{
            return RecentVideosFragment.newInstance(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
