/*
 * Shows onboarding pages in a ViewPager, choosing the set from the last walkthrough version seen,
 * and blends the background between the pages' overlay colors while scrolling. The right button
 * moves one page forward, or opens the first screen from the last page. The left button skips
 * straight to the first screen. onPageSelected relabels the buttons for each page.
 */
package com.norlenex.nubo.feature.walkthrough;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.walkthrough.adapter.WalkthroughPagerAdapter;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.basetrackedactivites.BaseTrackedActionBarActivity;
import com.norlenex.nubo.feature.walkthrough.page.WalkthroughPage;

import app.databinding.ActivityWalkthroughBinding;

import androidx.databinding.DataBindingUtil;

import navigation.ScreenDef;
import navigation.ScreenNavigator;

import app.walkthrough.WalkthroughPrefs;

import transformer.PageColorTransformer;

import app.util3.ColorUtils;

import walkthrough.WalkthroughPages;

public class WalkthroughActivity extends BaseTrackedActionBarActivity {

  public WalkthroughPagerAdapter pagerAdapter;

  public ActivityWalkthroughBinding binding;

  public static Intent createIntent(Context context) {
    return new Intent(context, WalkthroughActivity.class);
  }

  public final void bindClickListeners() {
    binding.leftButton.setOnClickListener(this::onSkipClick);
    binding.rightButton.setOnClickListener(this::onNextClick);
  }

  public final void setupPager() {
    // The stored value decides which pages getPagesForVersion returns.
    final int lastWalkthroughSeen = WalkthroughPrefs.consumeLastWalkthroughSeen();
    final WalkthroughPage[] pages = WalkthroughPages.getPagesForVersion(lastWalkthroughSeen);
    pagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager(), pages);
    binding.viewPager.setAdapter(pagerAdapter);
    binding.viewPager.setPageTransformer(false,
        new PageColorTransformer());
    // A single page gets no indicator and starts in last-page form, because onPageSelected never
    // fires for the first page and so cannot set it.
    if (pages.length > 1) {
      binding.viewPagerIndicator.setViewPager(binding.viewPager);
    } else {
      binding.rightButton.setText(R.string.Continue);
      binding.leftButton.setVisibility(View.INVISIBLE);
    }
    addPageColorListener();
  }

  public final void onSkipClick(View view) {
    skipWalkthrough();
  }

  public final void onNextClick(View view) {
    goToNextPage();
  }

  public final void goToNextPage() {
    final int currentItem = binding.viewPager.getCurrentItem();
    // Example with 3 pages: from index 0 or 1 this moves forward one page, and from index 2 it
    // opens the first screen.
    if (currentItem < pagerAdapter.getCount() - 1) {
      binding.viewPager.setCurrentItem(currentItem + 1);
    } else {
      ScreenNavigator.INSTANCE.startScreen(ScreenDef.FIRST_SCREEN);
    }
  }

  public final void skipWalkthrough() {
    ScreenNavigator.INSTANCE.startScreen(ScreenDef.FIRST_SCREEN);
  }

  // blends the background color of adjacent pages while scrolling
  public final void addPageColorListener() {
    final ArgbEvaluator evaluator = new ArgbEvaluator();
    // The listener is added after the adapter is set, so getCount and the overlay color IDs are
    // available in every callback.
    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: at position 0 with offset 0.25, the color lies 25% of the way from page 0's
        // overlay to page 1's. The last page has no next page, so it uses its own color.
        if (position < pagerAdapter.getCount() - 1) {
          final int startColor = ColorUtils.getColor(pagerAdapter.getOverlayColorId(position));
          final int endColor = ColorUtils.getColor(pagerAdapter.getOverlayColorId(position + 1));
          binding.viewPager.setBackgroundColor((Integer) evaluator.evaluate(positionOffset, startColor, endColor));
        } else {
          binding.viewPager.setBackgroundColor(ColorUtils.getColor(pagerAdapter.getOverlayColorId(position)));
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        updateButtons(position);
      }
    });
  }

  public final void updateButtons(int position) {
    // The last page shows Continue and hides Skip, and every other page shows Next with Skip
    // visible.
    if (position == pagerAdapter.getCount() - 1) {
      binding.rightButton.setText(R.string.Continue);
      binding.leftButton.setVisibility(View.INVISIBLE);
    } else {
      binding.rightButton.setText(R.string.Next);
      binding.leftButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_walkthrough);
    // setupPager needs binding set first, and it builds the adapter that goToNextPage reads.
    setupPager();
    bindClickListeners();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
