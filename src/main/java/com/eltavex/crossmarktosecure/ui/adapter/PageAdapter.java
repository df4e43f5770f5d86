package com.eltavex.crossmarktosecure.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.m;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.editor.CardSideFragment;

/**
 * Serves the two card sides as pages, titled front and back from string resources.
 */
public class PageAdapter extends m {

    CardSideFragment[] items;
    private String[] titles;

    public PageAdapter(FragmentManager fm, MainActivity activity, CardSideFragment[] items) {
        super(fm);
        // The order is fixed: index 0 is the front and index 1 is the back.
        this.titles = new String[]{activity.getResources().getString(R.string.FrontSide), activity.getResources().getString(R.string.BackSide)};
        this.items = items;
    }

    @Override
    public int c() {
        // The page count comes from the two titles, not from items, so items needs at least two
        // entries.
        return titles.length;
    }

    @Override
    public CharSequence e(int position) {
        return titles[position];
    }

    @Override
    public CardSideFragment p(int position) {
        return items[position];
    }
}
