/*
 * Supplies the fragments of a tabbed pager: position 0 is CustomerFragment, 1 is
 * BeneficiaryFragment and 2 is ImpsFragment. The constructor argument fixes how many tabs getCount
 * reports.
 */
package com.Zensavik.PDsk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager extends FragmentStatePagerAdapter {
    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount=tabCount;

    }

    @Override
    public Fragment getItem(int position) {
        switch(position)
        {
            case 0:
                return new CustomerFragment();
            case 1:
                return new BeneficiaryFragment();
            case 2:
                return new ImpsFragment();
            // A position above 2 yields null, so a tabCount greater than 3 makes the pager request
            // a page that has no fragment.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
