/*
 * PageClamp that ignores offset, page size and spacing, and keeps the target page within pages of
 * the current page. Equality and hashing use only pages.
 */
package ui.pages;

import org.jetbrains.annotations.Nullable;

import kotlin.ranges.RangesKt;

public final class PageClampImpl implements PageClamp {
    public final int pages;

    public PageClampImpl(int pages) {
        this.pages = pages;
    }

    @Override
    public int clampIndex(int currentPage, int currentPageBound, float offsetFromPage, int pageSize, int pageSpacing) {
        // For example, pages 1, currentPage 5 and target 9 give 6. A negative pages passed
        // straight to the constructor makes min exceed max, and coerceIn throws.
        return RangesKt.coerceIn(currentPageBound, currentPage - pages, currentPage + pages);
    }


    public boolean equals(@Nullable Object obj) {
        return obj instanceof PageClampImpl &&
                pages == ((PageClampImpl)obj).pages;
    }

    public int hashCode() {
        return Integer.hashCode(pages);
    }
}
