package barcode.detector;

import java.util.List;

import common.BitMatrix;
import core.Point;

/**
 * Holds the matrix the points refer to, which may be a rotated copy of the input.
 */
final public class DetectorResult {

    public final BitMatrix bits;
    public final List<Point[]> points;

    public DetectorResult(BitMatrix bits, List<Point[]> points) {
        this.bits = bits;
        this.points = points;
    }

    final public BitMatrix getBits() {
        return bits;
    }

    final public List<Point[]> getPoints() {
        return points;
    }
}
