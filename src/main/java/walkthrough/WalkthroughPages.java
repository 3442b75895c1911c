/*
 * Builds the walkthrough page list: four pages for a user whose last seen version is 0, and an
 * empty list otherwise. fillPages writes the welcome page and three feature pages in order, each
 * with an overlay colour picked by its position, and returns the last index written.
 */
package walkthrough;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.walkthrough.page.WalkthroughPage;
import com.norlenex.nubo.feature.walkthrough.page.WalkthroughWelcomePage;

public class WalkthroughPages {
    public static final int PAGE_COUNT = 4;
    public static final int FIRST_VERSION = 0;

    /**
     * The array needs at least PAGE_COUNT slots; a shorter one throws
     * ArrayIndexOutOfBoundsException. With four pages, index ends at 4 and 3 is returned.
     */
    public static int fillPages(WalkthroughPage[] currentItemHolder) {
        int index = 0;
        currentItemHolder[index++] = WalkthroughWelcomePage.createWelcome(R.drawable.walkthrough_welcome, overlayColor(0));
        currentItemHolder[index++] = WalkthroughPage.create(R.drawable.walkthrough_live_view, overlayColor(1),
                R.string.LiveView, R.string.WatchACamerasLiveView);
        currentItemHolder[index++] = WalkthroughPage.create(R.drawable.walkthrough_timeline, overlayColor(2),
                R.string.Timeline, R.string.AccessYourVideoHistory);
        currentItemHolder[index++] = WalkthroughPage.create(R.drawable.walkthrough_rich_push, overlayColor(3),
                R.string.RichPushNotifications, R.string.SeeWahtsUpWithoutUnlockingYourPhone);
        return index -  1;
    }

    public static void setCurrentIndex(WalkthroughPage[] currentItemHolder, int index) {
    }

    public static WalkthroughPage[] createFullPages() {
        WalkthroughPage[] pages = new WalkthroughPage[PAGE_COUNT];
        int lastIndex = fillPages(pages);
        setCurrentIndex(pages, lastIndex);
        return pages;
    }

    public static WalkthroughPage[] createEmptyPages() {
        WalkthroughPage[] pages = new WalkthroughPage[0];
        setCurrentIndex(pages, -1);
        return pages;
    }

    public static int overlayColor(int index) {
        // Wraps by PAGE_COUNT, so 5 gives 1 and the second-page colour. A negative index leaves a
        // negative remainder, for example -1, and falls to default.
        switch (index % PAGE_COUNT) {
            case 0:
                return R.color.walkthrough_overlay_first_page;
            case 1:
                return R.color.walkthrough_overlay_second_page;
            case 2:
                return R.color.walkthrough_overlay_third_page;
            case 3:
                return R.color.walkthrough_overlay_fifth_page;
            default:
                return R.color.walkthrough_overlay_first_page;
        }
    }

    public static WalkthroughPage[] getPagesForVersion(int lastVersionSeen) {
        // Only version 0 gets pages.
        if (lastVersionSeen == FIRST_VERSION) {
            return createFullPages();
        }
        // Every other version gets an empty array, whether below 8 or not.
        if (lastVersionSeen < 8) {
            return createEmptyPages();
        }
        return new WalkthroughPage[0];
    }

}
