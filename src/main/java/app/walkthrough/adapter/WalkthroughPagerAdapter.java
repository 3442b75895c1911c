package app.walkthrough.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norlenex.nubo.feature.walkthrough.page.WalkthroughPage;

import androidx.annotation.ColorRes;

public class WalkthroughPagerAdapter extends FragmentPagerAdapter {

	public final WalkthroughPage[] pages;

	public WalkthroughPagerAdapter(FragmentManager fm,
	                               WalkthroughPage[] pages) {
		super(fm);

		this.pages = pages;
	}

	/**
	 * There is one page per array element, so positions here and in getItem must be in 0..length-1.
	 */
	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position].createFragment();
	}

	/**
	 * Returns the page's overlay color resource id.
	 */
	@ColorRes
	public int getOverlayColorId(int position) {
		return pages[position].getOverlayColorId();
	}
}
