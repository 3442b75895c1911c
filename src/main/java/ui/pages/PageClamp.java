package ui.pages;

import androidx.compose.foundation.ExperimentalFoundationApi;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.Stable;

@ExperimentalFoundationApi
@Stable
public interface PageClamp {
    public int clampIndex(int currentPage, int currentPageBound, float offsetFromPage, int pageSize, int pageSpacing);

    @NotNull
    static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {

        public static final Factory INSTANCE = new Factory();

        /**
         * Limits the reachable range to `[currentPage-pages, currentPage+pages]`.
         *
         * @param pages The maximum number of pages extra (before or after) the current page.
         * Must be greater than or equal to 0.
         */
        @NotNull
        public final PageClamp create(int pages) {
            // A negative count would put the lower limit above the upper one. create(0) keeps only
            // currentPage; create(1) with currentPage 5 allows pages 4 to 6.
            if (pages < 0) {
                throw new IllegalArgumentException(("pages should be greater than or equal to 0. You have used " + pages + '.').toString());
            }
            return new PageClampImpl(pages);
        }
    }
}
