/*
 * Pager adapter over a list of prebuilt views: each page is the view at that position, added to
 * the pager on demand, returned as its own key, and removed when the pager drops it.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	 private ArrayList<View> views;

	 public ViewPagerAdapter(ArrayList<View> views) {
	  this.views = views;
	 }

	 @Override
	 public int getCount() {
	  return views != null ? views.size() : 0;
	 }

	 @Override
	 public Object instantiateItem(View container, int position) {
	  ((ViewPager) container).addView(views.get(position), 0);
	  return views.get(position);
	 }

	 @Override
	 public boolean isViewFromObject(View arg0, Object arg1) {
	  // An identity check is enough because instantiateItem returns the page view itself as the
	  // key.
	  return arg0 == arg1;
	 }

	 @Override
	 public void destroyItem(View container, int position, Object object) {
	  ((ViewPager) container).removeView(views.get(position));
	 }
}
