/*
 * A walkthrough page that carries only an image and an overlay color, with title and message ids
 * fixed at 0. Its createFragment returns WalkthroughWelcomeFragment.newInstance() without passing
 * the page in.
 */
package com.norlenex.nubo.feature.walkthrough.page;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import walkthrough.WalkthroughWelcomeFragment;

public class WalkthroughWelcomePage extends WalkthroughPage {
    public WalkthroughWelcomePage(@DrawableRes final int imageResId,
                                  @ColorRes final int overlayColorId) {
        super(imageResId, overlayColorId, 0, 0);
    }

    /**
     * The backgroundColorId argument is stored as the overlay color id.
     */
    public static WalkthroughWelcomePage createWelcome(@DrawableRes final int imageResId,
                                                       @ColorRes final int backgroundColorId) {
        return new WalkthroughWelcomePage(imageResId, backgroundColorId);
    }

    @Override
    public Fragment createFragment() {
        return WalkthroughWelcomeFragment.newInstance();
    }
}
