/*
 * Hosts the money transfer tabs. onCreate adds three tabs and gives the ViewPager a Pager of three
 * pages, then links the two both ways: page swipes move the tab indicator through
 * TabLayoutOnPageChangeListener, and a tab tap moves the page through onTabSelected. A fragment
 * can also switch pages through onFragmentChange. A tab whose fragment implements
 * onSecondFragVisibleListener is told each time it is selected, so it can reload its data.
 */
package com.Zensavik.PDsk;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Money transfer (DMR) host: three tabs from Pager, customers, beneficiary and IMPS transfer.
 */
public class MoneyTransfer extends AppCompatActivity implements onFragmentChangeListener, TabLayout.OnTabSelectedListener {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Money Transfer");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The up arrow appears in the toolbar; its handling is not set in this class.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Customers"));
        tabLayout.addTab(tabLayout.newTab().setText("Beneficiary"));
        tabLayout.addTab(tabLayout.newTab().setText("IMPS"));
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count must equal the number of tabs added above, or a tab would point at a page
        // that does not exist.
        viewPager.setAdapter(new Pager(getSupportFragmentManager(), 3));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onFragmentChange(int position) {
        // Moving the page also selects the matching tab through the page listener, which in turn
        // calls onTabSelected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // After setCurrentItem the pager holds the tab's fragment, and instantiateItem returns it.
        Object fragment = viewPager.getAdapter().instantiateItem(viewPager, tab.getPosition());
        // A fragment that is not yet attached gets no reload call, since it has no activity to
        // work with; CustomerFragment never gets one, as it does not implement the listener.
        if (fragment instanceof onSecondFragVisibleListener && ((Fragment) fragment).isAdded()) {
            ((onSecondFragVisibleListener) fragment).onSecondFragVisible();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
