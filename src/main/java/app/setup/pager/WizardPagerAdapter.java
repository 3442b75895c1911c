/*
 * Supplies a fixed array of wizard step fragments to a view pager, one page per slot, returning
 * the same instance for each position and no page titles.
 */
package app.setup.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.annotation.NonNull;

public class WizardPagerAdapter extends FragmentPagerAdapter {
  /**
   * The array is held by reference, so its length sets the page count, and a position outside it
   * throws.
   */
  public final Fragment[] fragments;

  public WizardPagerAdapter(@NonNull FragmentManager fm, @NonNull Fragment[] fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override public int getCount() {
    return fragments.length;
  }

  @Override public Fragment getItem(int position) {
    return fragments[position];
  }

  @Override public CharSequence getPageTitle(int position) {
    return null;
  }
}
