/*
 * Pager adapter for the remarks tabs; it creates one PropertyRemarksFragment per page from the
 * single remarks string it was given. Page 0 passes an empty second argument and page 1 a single
 * space. Any other position yields null, so the tab count supplied to the constructor must not
 * exceed two.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.prinonix.ui.home.properties.PropertyRemarksFragment;

public class PropertyDetailsAdapter extends FragmentStatePagerAdapter {
    int noOftabs;
    private String remarks;

    public PropertyDetailsAdapter(FragmentManager fm, int noOftabs, String remarks) {
        super(fm);
        this.noOftabs = noOftabs;
        this.remarks = remarks;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                Log.e("getItem: ", " " + remarks);
                return PropertyRemarksFragment.newInstance(remarks, "");
            case 1:
                return PropertyRemarksFragment.newInstance(remarks, " ");
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return noOftabs;
    }
}
