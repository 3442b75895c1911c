package app.walkthrough.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.x_2;

import com.norlenex.nubo.feature.walkthrough.page.WalkthroughPage;

import i.n_2;

public class WalkthroughPagerAdapter extends x_2 {

	public final WalkthroughPage[] pages;

	public WalkthroughPagerAdapter(FragmentManager fm,
	                               WalkthroughPage[] pages) {
		super(fm);

		this.pages = pages;
	}

	/**
	 * There is one page per array element, so positions here and in v must be in 0..length-1.
	 */
	@Override
	public int e() {
		return pages.length;
	}

	@Override
	public Fragment v(int position) {
		return pages[position].createFragment();
	}

	/**
	 * Returns the page's overlay color resource id, not a title.
	 */
	@n_2
	public int getPageTitleResId(int position) {
		return pages[position].getOverlayColorId();
	}
}
