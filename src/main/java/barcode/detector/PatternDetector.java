/*
 * Finds barcode start and stop guard patterns in a binarised image and returns eight corner points
 * for each code found. detect calls findCandidateRows, which calls findPatternRow repeatedly.
 * findPatternRow traces the start pattern with findEdgePatterns, then traces the stop pattern
 * beginning at the start pattern's right edge. findEdgePatterns probes rows with findGuardRange, a
 * run-length matcher that scores candidate runs with computeVariance against the module widths in
 * START_PATTERN or STOP_PATTERN. When the first pass finds nothing, the whole search repeats on a
 * copy rotated by 180 degrees.
 */
package barcode.detector;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;

/**
 * Locates the start and stop guard patterns of barcodes in a bit matrix.
 */
public final class PatternDetector {
    /**
     * During the downward trace, the miss count rises from 0 to 26 before the test fails, so the
     * trace stops on the 27th consecutive unmatched row.
     */
    public static final int MAX_MISS_COUNT = 25;
    /**
     * Row spacing between probes while looking for a first hit, and the gap left below already
     * found codes before searching again.
     */
    public static final int ROW_STEP = 5;
    /**
     * Maximum number of pixels findGuardRange steps left while it is still on black.
     */
    public static final int SKIP_STATE_LIMIT = 3;
    /**
     * A trace whose last matched row is fewer than this many rows below its top row is discarded.
     */
    public static final int MIN_PATTERN_HEIGHT = 10;
    /**
     * Per-bar limit as a fraction of one module's width in pixels.
     */
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.8f;
    /**
     * Limit on the summed bar deviation divided by the total pixel width of the pattern.
     */
    public static final float MAX_AVG_VARIANCE = 0.42f;
    /**
     * Both pattern edges must move by fewer than 5 pixels from one traced row to the next.
     */
    public static final int ROW_MATCH_TOLERANCE = 5;
    /**
     * The four ring slots returned by findEdgePatterns are placed into these slots of the 8-point
     * array: start corners at 0,4,1,5 and stop corners at 6,2,7,3.
     */
    public static final int[] LEFT_PATTERN_INDICES  = {0, 4, 1, 5};
    public static final int[] RIGHT_PATTERN_INDICES = {6, 2, 7, 3};

    /**
     * Widths in modules, alternating runs starting with black: START spans 17 modules and STOP
     * spans 18.
     */
    public static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] STOP_PATTERN  = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    public static DetectorResult detect(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean multi) throws NotFoundException {
        BitMatrix bitMatrix = image.getBlackMatrix();

        List<ResultPoint[]> rowPoints = findCandidateRows(multi, bitMatrix);
        if (rowPoints.isEmpty()) {
            // retry on the image turned upside down
            bitMatrix = bitMatrix.clone();
            // Rotating a clone leaves the matrix returned by getBlackMatrix unchanged. The result
            // carries the rotated copy so that the points match its coordinates.
            bitMatrix.rotate180();
            rowPoints = findCandidateRows(multi, bitMatrix);
        }
        return new DetectorResult(bitMatrix, rowPoints);
    }

    /**
     * Without multi, returns after the first hit. With multi, each hit restarts the search on the
     * hit's top row at its right edge, looking for a code beside it. An empty result then jumps
     * below all codes found so far, and a second empty result in a row ends the search. Because
     * findEdgePatterns probes down the full height, an empty first call means the matrix holds
     * nothing.
     */
    public static List<ResultPoint[]> findCandidateRows(boolean multi, BitMatrix bitMatrix) {
        List<ResultPoint[]> rowPoints = new ArrayList<>();
        int currentRow = 0;
        int nextColumn = 0;
        boolean foundCode = false;

        while (currentRow < bitMatrix.getHeight()) {
            ResultPoint[] candidate = findPatternRow(bitMatrix, currentRow, nextColumn);
            // Each ring is either filled or cleared as a whole, so a null slot 0 means no start
            // pattern and a null slot 3 means no stop pattern.
            boolean empty = candidate[0] == null && candidate[3] == null;

            if (empty) {
                if (foundCode) {
                    // continue below the lowest code found so far
                    int skipAhead = currentRow;
                    for (ResultPoint[] p : rowPoints) {
                        // Slots 1 and 3 are the bottom rows of the start and stop patterns. For
                        // example, codes ending at rows 120 and 140 give a next search from row
                        // 145.
                        if (p[1] != null) skipAhead = (int) Math.max(skipAhead, p[1].getY());
                        if (p[3] != null) skipAhead = Math.max(skipAhead, (int) p[3].getY());
                    }
                    currentRow  = skipAhead + ROW_STEP;
                    nextColumn  = 0;
                    foundCode   = false;
                    continue;
                }
            } else {
                rowPoints.add(candidate);
                if (!multi) {
                    return rowPoints;
                }
                // Slot 2 is the stop pattern's top-right corner; if no stop pattern was found,
                // slot 4 (the start pattern's top-right corner) is set, because the candidate was
                // not empty.
                if (candidate[2] != null) {
                    nextColumn = (int) candidate[2].getX();
                    currentRow = (int) candidate[2].getY();
                } else {
                    nextColumn = (int) candidate[4].getX();
                    currentRow = (int) candidate[4].getY();
                }
                foundCode = true;
                continue;
            }

            // nothing found since the last code: stop searching
            break;
        }

        return rowPoints;
    }

    /**
     * startColumn is the column where both searches begin. Any of the 8 returned points may be
     * null.
     */
    public static ResultPoint[] findPatternRow(BitMatrix matrix, int rowNumber, int startColumn) {
        int height = matrix.getHeight();
        int width  = matrix.getWidth();

        // Slot layout: 0 top-left, 4 top-right, 1 bottom-left and 5 bottom-right of the start
        // pattern; 6, 2, 7 and 3 are the same corners of the stop pattern.
        ResultPoint[] patternPoints = new ResultPoint[8];
        ResultPoint[] startPoints = findEdgePatterns(matrix, height, width, rowNumber, startColumn, START_PATTERN);
        assignPatterns(patternPoints, startPoints, LEFT_PATTERN_INDICES);

        // search the stop pattern from the end of the start pattern
        int rightAnchor = startColumn;
        // Slot 4 is the start pattern's top-right corner. The stop search begins at that column
        // and row, so it only looks to the right of a found start pattern.
        if (patternPoints[4] != null) {
            rightAnchor = (int) patternPoints[4].getX();
            rowNumber   = (int) patternPoints[4].getY();
        }

        ResultPoint[] stopPoints = findEdgePatterns(matrix, height, width, rowNumber, rightAnchor, STOP_PATTERN);
        assignPatterns(patternPoints, stopPoints, RIGHT_PATTERN_INDICES);

        return patternPoints;
    }

    /**
     * Copies only indices.length entries, so ring slot i lands in allPoints slot indices[i].
     */
    public static void assignPatterns(ResultPoint[] allPoints, ResultPoint[] ring, int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            allPoints[indices[i]] = ring[i];
        }
    }

    /**
     * startColumn is the column where each row scan starts. counters must have pattern.length
     * entries; it is reused between rows.
     */
    public static ResultPoint[] findEdgePatterns(BitMatrix matrix, int height, int width,
            int startRow, int startColumn, int[] pattern) {

        // Slots 0 and 1 hold the left and right edge x on the top row; slots 2 and 3 hold them on
        // the last matched row.
        ResultPoint[] ring = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        boolean foundCenter = false;

        // A hit on a probe row can lie up to four rows below the pattern's top edge, so the loop
        // then steps upward one row at a time to reach it.
        for (; startRow < height; startRow += ROW_STEP) {
            int[] loc = findGuardRange(matrix, startColumn, startRow, width, false, pattern, counters);
            if (loc != null) {
                // move up while the pattern is still found on the row above
                while (startRow > 0) {
                    int[] above = findGuardRange(matrix, startColumn, startRow - 1, width, false, pattern, counters);
                    if (above == null) break;
                    loc = above;
                    --startRow;
                }

                ring[0] = new ResultPoint(loc[0], startRow);
                ring[1] = new ResultPoint(loc[1], startRow);
                foundCenter = true;
                break;
            }
        }

        // If no pattern was found, startRow is already at or past height, so the difference below
        // is 1 and the ring stays null.
        int stopRow = startRow + 1;

        if (foundCenter) {
            // follow the pattern downwards, tolerating a limited number of unmatched rows
            int[] prev = new int[] {(int) ring[0].getX(), (int) ring[1].getX()};
            int miss   = 0;
            for (; stopRow < height; stopRow++) {
                int[] loc = findGuardRange(matrix, prev[0], stopRow, width, false, pattern, counters);
                if (loc != null && Math.abs(prev[0] - loc[0]) < ROW_MATCH_TOLERANCE && Math.abs(prev[1] - loc[1]) < ROW_MATCH_TOLERANCE) {
                    prev = loc;
                    miss = 0;
                } else {
                    if (miss > MAX_MISS_COUNT) break;
                    ++miss;
                }
            }

            // Lands on the last matched row. With a match at row r and misses on rows r+1 to r+26,
            // row r+27 breaks with miss 26, and subtracting 27 gives r. If the trace instead
            // reaches height with m trailing misses, the result is height-1-m.
            stopRow  -= miss + 1;
            ring[2]   = new ResultPoint(prev[0], stopRow);
            ring[3]   = new ResultPoint(prev[1], stopRow);
        }

        // Clearing all four slots keeps the ring all-or-nothing, which the emptiness test in
        // findCandidateRows relies on.
        if (stopRow - startRow < MIN_PATTERN_HEIGHT) {
            for (int i = 0; i < ring.length; i++) {
                ring[i] = null;
            }
        }

        return ring;
    }

    /**
     * Returns the pattern's first pixel and the pixel just past it, or null. counters belongs to
     * the caller and is zeroed first.
     */
    public static int[] findGuardRange(BitMatrix matrix, int x, int row, int maxX, boolean invert, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);

        int skipped = 0;
        // A start column a few pixels inside the first black bar still reaches the bar's left
        // edge.
        while (matrix.get(x, row) && x > 0 && skipped++ < SKIP_STATE_LIMIT) {
            --x;
        }

        int state  = 0;
        int xStart = x;
        int len    = pattern.length;
        // Each colour change flips invert, so even states count black runs and odd states count
        // white runs.
        for (int i = x; i < maxX; i++) {
            if (matrix.get(i, row) ^ invert) {
                ++counters[state];
            } else {
                if (state == len - 1) {
                    if (computeVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        // The returned end is exclusive: it is the first pixel of the run that
                        // follows the pattern.
                        return new int[] {xStart, i};
                    }
                    // drop the first two bars and keep matching
                    xStart   += counters[0] + counters[1];
                    // Sliding by two runs keeps even states aligned with black runs; xStart moves
                    // past the two dropped runs.
                    int rest  = len - 2;
                    System.arraycopy(counters, 2, counters, 0, rest);
                    counters[len - 2] = 0;
                    counters[len - 1] = 0;
                    --state;
                } else {
                    ++state;
                }
                counters[state] = 1;
                invert = !invert;
            }
        }

        // A pattern that runs up to maxX is reported as ending on the last column.
        if (state == len - 1 && computeVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
            return new int[] {xStart, maxX - 1};
        }

        return null;
    }

    /**
     * Returns the average deviation of the measured bar widths from the expected ones,
     * or positive infinity if a single bar deviates too much.
     */
    public static float computeVariance(int[] counters, int[] expectedWidths, float longestTolerance) {
        // Both arrays are read over counters.length entries.
        int len = counters.length;

        int total = 0, expectedTotal = 0;
        for (int i = 0; i < len; i++) {
            total += counters[i];
            expectedTotal += expectedWidths[i];
        }
        // A total below the module count would mean less than one pixel per module.
        if (total < expectedTotal) {
            return Float.POSITIVE_INFINITY;
        }

        // Example with START: measured widths {17,2,2,2,2,2,2,5} give a total of 34 and a unit of
        // 2, so each bar may deviate by up to 1.6. The deviations are 1,0,0,0,0,0,0,1, giving 2/34
        // ≈ 0.059, which passes MAX_AVG_VARIANCE.
        float unit = (float) total / (float) expectedTotal;
        float maxVariance = longestTolerance * unit;

        float totalVariance = 0.0f;
        for (int i = 0; i < len; i++) {
            int   measuredWidth = counters[i];
            float scaledExpected = unit * expectedWidths[i];
            float absDeviation   = measuredWidth > scaledExpected
                    ? measuredWidth - scaledExpected
                    : scaledExpected - measuredWidth;

            if (absDeviation > maxVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += absDeviation;
        }

        return totalVariance / (float) total;
    }
}
