/*
 * Finds each finder-pattern triple in the image through MultiDetector and turns each triple into a
 * sampled DetectorResult using the Detector base class.
 */
package barcode.multi;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import com.google.zxing.common.DetectorResult;

public final class MultiBarcodeReader extends Detector {

    public static final DetectorResult[] EMPTY_RESULTS = new DetectorResult[0];

    public MultiBarcodeReader(com.google.zxing.common.BitMatrix image) {
        super(image);
    }

    /**
     * A triple that fails to sample is skipped. A NotFoundException from the finder propagates,
     * while triples that all fail give EMPTY_RESULTS instead of an exception.
     */
    public DetectorResult[] decodeMultiple(Map<DecodeHintType, ?> hints) throws NotFoundException {
        List<DetectorResult> results = new ArrayList<>();
        com.google.zxing.common.BitMatrix image = getImage();
        // With null hints no callback is passed, so found points are not reported.
        ResultPointCallback resultPointCallback =
                hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        FinderPatternInfo[] patternInfos = new MultiDetector(image, resultPointCallback).findMultiBarcodes(hints);
        if (patternInfos.length == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        for (FinderPatternInfo patternInfo : patternInfos) {
            try {
                DetectorResult result = processFinderPatternInfo(patternInfo);
                results.add(result);
            } catch (ReaderException re) {
                // ignore and continue
            }
        }
        if (results.isEmpty()) {
            // Callers must check for an empty array, because this case does not throw.
            return EMPTY_RESULTS;
        } else {
            return results.toArray(new DetectorResult[results.size()]);
        }
    }

}
