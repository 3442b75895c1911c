/*
 * Pairs the bit matrix that was searched with the guard-pattern points found in it. Both final
 * fields are public and are also returned by plain getters.
 */
package barcode.detector;

import java.util.List;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

final public class DetectorResult {

    public final BitMatrix bits;
    public final List<ResultPoint[]> points;

    /**
     * Stores both references as given; from PatternDetector.detect the matrix may be the rotated
     * copy, so the points are in that matrix's coordinates.
     */
    public DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    final public BitMatrix getBits() {
        return bits;
    }

    final public List<ResultPoint[]> getPoints() {
        return points;
    }
}
