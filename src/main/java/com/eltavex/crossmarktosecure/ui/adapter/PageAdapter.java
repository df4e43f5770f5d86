/*
 * Supplies the two card-side fragments to a ViewPager with localized front and back titles. The
 * page count comes from the two titles, so items must hold at least two fragments, which getItem
 * returns by position.
 */
package com.eltavex.crossmarktosecure.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.editor.CardSideFragment;

public class PageAdapter extends FragmentPagerAdapter {

    CardSideFragment[] items;
    private String[] titles;

    public PageAdapter(FragmentManager fm, MainActivity activity, CardSideFragment[] items) {
        super(fm);
        // Titles come from string resources; index 0 is the front side and index 1 the back side.
        this.titles = new String[]{activity.getResources().getString(R.string.FrontSide), activity.getResources().getString(R.string.BackSide)};
        this.items = items;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public CardSideFragment getItem(int position) {
        return items[position];
    }
}
