package app.indicator;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Tracks between which two items a scroll offset lies, draws the transition between them
 * and resets the items that fall out of that pair.
 */
@StabilityInferred(parameters = 0)
public abstract class PageIndicator {

	public static final int STATE_BITS = 8;

	public int previousStart = -1;
	public int previousEnd = -1;

	/**
	 * Item count.
	 */
	public abstract int getCount();

	public abstract void drawTransition(int from, int to, float percent);

	public abstract void resetItem(int i);

	public final void onScroll(int position, float percent) {

		float offset = position + percent;
		float max = getCount() - 1;

		// At the last item the offset equals count - 1. Nudging it just below keeps the final pair
		// drawn. For example, with count 5, position 4 and percent 0: offset 3.9999, from 3, to 4.
		if (offset == max) {

			offset = max - 0.0001f;
		}

		int from = (int) offset;

		int to = from + 1;

		// With fewer than two items or an offset out of range, nothing is drawn and the previous
		// pair is kept.
		if (to > max || from < 0) {

			return;
		}

		// This is the fraction of the way from item from toward item to; for example, offset 2.25
		// gives 0.25.
		float percentThatStays = offset % 1;

		drawTransition(from, to, percentThatStays);

		if (previousStart != -1) {

			if (from > previousStart) {

				for (int i : RangesKt.until(previousStart, from)) {

					resetItem(i);
				}
			}

			// When the pair moves back, previousEnd and from + 2 through previousEnd (inclusive)
			// are reset. For example, with from 1, to 2 and previousEnd 4, this resets 4, then 3
			// and 4.
			if (to < previousEnd) {

				resetItem(previousEnd);

				IntRange range = new IntRange(from + 2, previousEnd);

				for (int i : range) {

					resetItem(i);
				}
			}
		}

		// Kept so the next scroll can reset items that leave the pair. -1 means no scroll yet.
		previousStart = from;
		previousEnd = to;
	}
}
