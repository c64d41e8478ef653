/*
 * Supplies the main screen's pages from a list of fragments given at construction: a position
 * indexes straight into the list and the page count is the list's size.
 */
package com.solvevio.invoiceapplication.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment per tab.
 */
public class MainAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> list;

    public MainAdapter(FragmentManager fm, int behavior, Context context, List<Fragment> list) {
        super(fm, behavior);
        this.context = context;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
