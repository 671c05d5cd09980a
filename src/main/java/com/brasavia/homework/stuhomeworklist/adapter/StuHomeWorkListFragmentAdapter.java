/*
 * Supplies the homework list pages to a ViewPager: fragments are created up front with ids "1" and
 * "2", plus "3" unless tabs are limited, and getTabTitles returns as many titles as there are
 * pages.
 */
package com.brasavia.homework.stuhomeworklist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;

import java.util.ArrayList;
import java.util.List;

public class StuHomeWorkListFragmentAdapter extends FragmentPagerAdapter {
    private String[] tabTitles = new String[]{"待完成", "已完成", "历史作业"};
    private List<StuHomeWorkListFragment> fragments = new ArrayList<>();
    /**
     * Fixed at construction; decides both the page count and the title set.
     */
    private Boolean limitedTabs;

    public StuHomeWorkListFragmentAdapter(Context context, FragmentManager fm, boolean limitedTabs) {
        super(fm);
        this.limitedTabs = limitedTabs;
        fragments.add(StuHomeWorkListFragment.newInstance("1", limitedTabs));
        fragments.add(StuHomeWorkListFragment.newInstance("2", limitedTabs));
        // Only the unlimited mode adds the third page, always created with limited set to false.
        if (!limitedTabs) {
            fragments.add(StuHomeWorkListFragment.newInstance("3", false));
        }
    }

    public List<StuHomeWorkListFragment> getFragments() {
        return fragments;
    }

    public String[] getTabTitles() {
        String[] tabTitles = new String[]{"待完成", "已完成"};
        // Limited mode returns the two-title array so the indicator never shows a title without a
        // page.
        return limitedTabs ? tabTitles : this.tabTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The manager may hand back a restored fragment, so keep the list pointing at it.
        Object item = super.instantiateItem(container, position);
        fragments.set(position, (StuHomeWorkListFragment) item);
        return item;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
