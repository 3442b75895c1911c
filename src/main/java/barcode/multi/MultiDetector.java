/*
 * Scans a BitMatrix for groups of three finder patterns that could be the corners of one QR code.
 * findMultiBarcodes walks sampled rows and counts dark and light runs. It hands each run set that
 * passes the library's 1:1:3:1:1 shape test to the inherited handlePossibleCenter, which confirms
 * centers and stores them in the base class. findCandidateGroups then reads the stored centers and
 * combines them into triples of similar module size that form a near right isosceles triangle. The
 * scan must come first, since grouping sees only the centers collected so far.
 */
package barcode.multi;

import com.google.zxing.NotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

public final class MultiDetector extends FinderPatternFinder {

    /**
     * Bounds on the leg length measured in modules; a triple outside 9 to 180 is dropped.
     */
    public static final float MAX_MODULES_PER_EDGE = 180.0F;
    public static final float MIN_MODULES_PER_EDGE = 9.0F;
    /**
     * Two module sizes count as different only when they differ by more than 0.5 pixels and also
     * by at least 5 percent of the smaller one.
     */
    public static final float SIZE_RATIO_TOLERANCE = 0.05F;
    public static final float SIZE_ABS_TOLERANCE = 0.5F;
    public static final FinderPatternInfo[] EMPTY_RESULTS = new FinderPatternInfo[0];

    public MultiDetector(com.google.zxing.common.BitMatrix image) {
        super(image);
    }

    public MultiDetector(com.google.zxing.common.BitMatrix image, ResultPointCallback resultPointCallback) {
        super(image, resultPointCallback);
    }

    public FinderPatternInfo[] findMultiBarcodes(Map<DecodeHintType, ?> hints) throws NotFoundException {
        // Only the presence of these hints matters; their values are ignored.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
        com.google.zxing.common.BitMatrix imageCpy = getImage();
        int maxI = imageCpy.getHeight();
        int maxJ = imageCpy.getWidth();
        // The row step scales with height: 912 rows give 912/228*3 = 12, while heights under 228,
        // or TRY_HARDER, use every third row.
        int iSkip = (int) (maxI / 228f * 3f);
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }

        // Run lengths for dark, light, dark, light, dark: even states count dark pixels and odd
        // states count light ones.
        int[] stateCount = new int[5];
        for (int i = iSkip - 1; i < maxI; i += iSkip) {
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            stateCount[3] = 0;
            stateCount[4] = 0;
            int currentState = 0;
            for (int j = 0; j < maxJ; j++) {
                // A set bit is dark; reaching one in a light state moves on to the next dark run.
                if (imageCpy.get(j, i)) {
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else {
                    if ((currentState & 1) == 0) {
                        // A light pixel after the fifth run closes a candidate pattern, which is
                        // tested here.
                        if (currentState == 4) {
                            if (FinderPatternFinder.foundPatternCross(stateCount)) {
                                // j is the column just past the pattern and i is the row; a
                                // confirmed center restarts counting from scratch.
                                if (handlePossibleCenter(stateCount, i, j, pureBarcode)) {
                                    stateCount[0] = 0;
                                    stateCount[1] = 0;
                                    stateCount[2] = 0;
                                    stateCount[3] = 0;
                                    stateCount[4] = 0;
                                    currentState = 0;
                                } else {
                                    // Otherwise the last dark-light-dark runs become the first
                                    // three and the current light pixel starts run four, so
                                    // overlapping patterns are still found; counts 1,1,3,1,1
                                    // become 3,1,1,1,0 in state 3.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = stateCount[3];
                                    stateCount[2] = stateCount[4];
                                    stateCount[3] = 1;
                                    stateCount[4] = 0;
                                    currentState = 3;
                                }
                            } else {
                                stateCount[0] = stateCount[2];
                                stateCount[1] = stateCount[3];
                                stateCount[2] = stateCount[4];
                                stateCount[3] = 1;
                                stateCount[4] = 0;
                                currentState = 3;
                            }
                        } else {
                            // A light pixel in a dark state starts the next light run.
                            stateCount[++currentState]++;
                        }
                    } else {
                        stateCount[currentState]++;
                    }
                }
            }
            // A pattern touching the right edge is never closed by a light pixel, so it is checked
            // here with maxJ as its end.
            if (FinderPatternFinder.foundPatternCross(stateCount)) {
                handlePossibleCenter(stateCount, i, maxJ, pureBarcode);
            }
        }
        com.google.zxing.qrcode.detector.FinderPattern[][] possibleCenters = findCandidateGroups();
        List<FinderPatternInfo> result = new ArrayList<>();
        // Triples from the three-center shortcut arrive unordered, so each is ordered here into
        // bottom-left, top-left and top-right before FinderPatternInfo reads it.
        for (com.google.zxing.qrcode.detector.FinderPattern[] triple : possibleCenters) {
            ResultPoint.orderBestPatterns(triple);
            FinderPatternInfo patternInfo = new FinderPatternInfo(triple);
            result.add(patternInfo);
        }
        if (result.isEmpty()) {
            return EMPTY_RESULTS;
        } else {
            return result.toArray(new FinderPatternInfo[result.size()]);
        }
    }

    /**
     * Throws NotFoundException when there are fewer than three centers or no triple passes, so it
     * never returns an empty array. Exactly three centers are returned as one group without any
     * size or shape test.
     */
    public final com.google.zxing.qrcode.detector.FinderPattern[][] findCandidateGroups() throws NotFoundException {
        List<com.google.zxing.qrcode.detector.FinderPattern> centers = getPossibleCenters();
        int length = centers.size();
        if(length < 3) {
            throw NotFoundException.getNotFoundInstance();
        }else if (length == 3) {
            com.google.zxing.qrcode.detector.FinderPattern[] list = new com.google.zxing.qrcode.detector.FinderPattern[] {
                centers.get(0), centers.get(1), centers.get(2)
            };
            return new com.google.zxing.qrcode.detector.FinderPattern[][] { list };
        }
        // Sorts largest module size first, so once a center differs too much from an earlier one,
        // every later center does too, and the loop can break.
        Collections.sort(centers, new ModuleSizeComparator());
        List<com.google.zxing.qrcode.detector.FinderPattern[]> result = new ArrayList();
        for (int i = 0; i < length - 2; i++) {
            com.google.zxing.qrcode.detector.FinderPattern centerA = centers.get(i);
            if (centerA != null) {
                for (int j = i + 1; j < length - 1; j++) {
                    com.google.zxing.qrcode.detector.FinderPattern centerB = centers.get(j);
                    if (centerB != null) {
                        float module1 = centerA.getEstimatedModuleSize();
                        float module2 = centerB.getEstimatedModuleSize();
                        float sizeDelta = module1 - module2;
                        // After the sort, module1 is at least module2, so the ratio is not
                        // negative; sizes 10 and 9 differ by 1 pixel and 0.11, beyond both
                        // tolerances, which ends the search for B under this A.
                        float difference = sizeDelta / Math.min(module1, module2);
                        if(Math.abs(module1 - module2) > SIZE_ABS_TOLERANCE && difference >= SIZE_RATIO_TOLERANCE) {
                            break;
                        }

                        for (int k = j + 1; k < length; k++) {
                            com.google.zxing.qrcode.detector.FinderPattern centerC = centers.get(k);
                            if (centerC != null) {
                                float module3 = centerC.getEstimatedModuleSize();
                                float module4 = centerB.getEstimatedModuleSize();
                                float sizeDelta2 = module4 - module3;
                                float difference2 = sizeDelta2 / Math.min(module3, module4);
                                // The same test between B and C; a break here ends the search for
                                // C under this B.
                                if(Math.abs(module3 - module4) > SIZE_ABS_TOLERANCE && difference2 >= SIZE_RATIO_TOLERANCE) {
                                    break;
                                }

                                com.google.zxing.qrcode.detector.FinderPattern[] triple = new com.google.zxing.qrcode.detector.FinderPattern[] {
                                    centerA, centerB, centerC
                                };
                                ResultPoint.orderBestPatterns(triple);
                                FinderPatternInfo patternInfo = new FinderPatternInfo(triple);
                                float points1 = ResultPoint.distance(patternInfo.getTopLeft(), patternInfo.getBottomLeft());
                                float points2 = ResultPoint.distance(patternInfo.getTopRight(), patternInfo.getBottomLeft());
                                float points3 = ResultPoint.distance(patternInfo.getTopLeft(), patternInfo.getTopRight());
                                // This is the mean leg length in modules, measured with A's module
                                // size only. Legs of 100 and 100 with a module of 5 give 20, which
                                // must lie between MIN_MODULES_PER_EDGE and MAX_MODULES_PER_EDGE.
                                float length1 = (points1 + points3) / (centerA.getEstimatedModuleSize() * 2);
                                // Keep only triples that form a right isosceles triangle of plausible size
                                if(length1 > MAX_MODULES_PER_EDGE || length1 < MIN_MODULES_PER_EDGE || Math.abs((points1 - points3)/ Math.min(points1, points3)) >= 0.1f) {
                                    // An unequal or implausibly sized triangle skips only this C,
                                    // because a later C may still fit.
                                    continue;
                                }
                                // The hypotenuse expected from the two legs: legs of 100 and 100
                                // give about 141.4, and the measured distance from top right to
                                // bottom left must lie within 10 percent of it.
                                float distance = (float) Math.sqrt(points1 * points1 + points3 * points3);
                                if (!(Math.abs((points2 - distance) / Math.min(points2, distance)) >= 0.1f)) {
                                    // A center may appear in several accepted triples.
                                    result.add(triple);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (result.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            return result.toArray(new com.google.zxing.qrcode.detector.FinderPattern[result.size()][]);
        }
    }

    /**
     * Orders centers by decreasing module size and returns 0 for equal sizes, so the stable sort
     * keeps ties in their scan order.
     */
    public static final class ModuleSizeComparator implements Serializable, Comparator<com.google.zxing.qrcode.detector.FinderPattern> {

        @Override
        public int compare(com.google.zxing.qrcode.detector.FinderPattern center1, com.google.zxing.qrcode.detector.FinderPattern center2) {
            double value = center2.getEstimatedModuleSize() - center1.getEstimatedModuleSize();
            return value < 0.0 ? -1 : value > 0.0 ? 1 : 0;
        }
    }
}
