/*
 * Serves a fixed list of prebuilt views as pager pages. The pager asks for a position, and the
 * adapter adds that same view to the container and hands the view back as the page's key. When the
 * pager drops the page, the adapter removes the view again.
 */
package ru.britevio.photoframepro;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the frame grids in the frame browser; each page's title comes from Sec.CONTENT.
 */
public class SamplePagerAdapter extends PagerAdapter {
	private List<View> pages;

	public SamplePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page, 0);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the page view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position with no entry in Sec.CONTENT throws, so the array needs one title for every
		// page in the list.
		return Sec.CONTENT[position];
	}
}
