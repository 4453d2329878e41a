/*
 * Backs a view pager with two parallel arrays that setPages replaces together. getItem and
 * getPageTitle index them by position, and getCount follows the fragment array, so titles must be
 * at least as long.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of titled fragments for a tab strip (ScrollTitleWithNum reads the titles).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both start empty, so getCount is 0 before the first setPages.
     */
    private String[] titles = new String[0];
    private Fragment[] fragments = new Fragment[0];

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void setPages(String[] titles, Fragment[] fragments) {
        this.titles = titles;
        this.fragments = fragments;
        // Tells the pager the page set changed, so it asks for the count and items again.
        notifyDataSetChanged();
    }

    public void clear() {
        setPages(new String[0], new Fragment[0]);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
