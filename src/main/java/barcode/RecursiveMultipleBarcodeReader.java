/*
 * Finds several barcodes in one image by decoding it with a single-code Reader, then recursively
 * decoding the strips left of, above, right of and below each code it finds. scanRegion carries
 * the shared result list, the current crop's offset in the full image and the recursion depth.
 * decodeMultiple starts it at offset 0,0 and depth 0 and turns an empty list into
 * NotFoundException. Results are stored in full-image coordinates through translateResult.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RecursiveMultipleBarcodeReader implements MultipleBarcodeReader {

    /**
     * A side strip is scanned only when it is wider or taller than this many pixels.
     */
    public static final int MIN_DIMENSION = 100;
    /**
     * Scans run at depths 0 through 4; a call at depth 5 returns at once.
     */
    public static final int MAX_DEPTH = 4;

    public final Reader delegate;

    public RecursiveMultipleBarcodeReader(Reader delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a new Result with every point moved by the offsets, copying text, raw bytes, bit
     * count, format, timestamp and metadata; null points stay null, and a result with no point
     * array is returned unchanged.
     */
    public static Result translateResult(Result result, int xOffset, int yOffset) {
        ResultPoint[] oldPoints = result.getResultPoints();
        if (oldPoints == null) {
            return result;
        }

        ResultPoint[] newPoints = new ResultPoint[oldPoints.length];
        for (int i = 0; i < oldPoints.length; i++) {
            ResultPoint oldPoint = oldPoints[i];
            if (oldPoint != null) {
                newPoints[i] = new ResultPoint(oldPoint.getX() + xOffset, oldPoint.getY() + yOffset);
            }
        }

        Result newResult = new Result(result.getText(), result.getRawBytes(),
                result.getNumBits(), newPoints, result.getBarcodeFormat(), result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }

    public final void scanRegion(BinaryBitmap image, Map<DecodeHintType, ?> hints,
                            List<Result> results,
                            int xOffset, int yOffset, int depth) {

        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;
        try {
            // Any ReaderException, not just NotFoundException, ends this branch without adding
            // anything.
            result = delegate.decode(image, hints);
        } catch (ReaderException e) {
            return;
        }

        // Codes are matched by text alone, so a second code with the same text is not added, but
        // the area around it is still scanned.
        boolean alreadyFound = false;
        for (Result existing : results) {
            if (existing.getText().equals(result.getText())) {
                alreadyFound = true;
                break;
            }
        }

        if (!alreadyFound) {
            results.add(translateResult(result, xOffset, yOffset));
        }

        // The bounding box is taken from the untranslated points, in this crop's own coordinates,
        // which is what the crop calls below need.
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) {
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        // Starting min at the crop size and max at 0 lets the first non-null point set all four
        // bounds.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;

        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }

            float x = point.getX();
            float y = point.getY();

            if (x < minX) minX = x;
            if (y < minY) minY = y;
            if (x > maxX) maxX = x;
            if (y > maxY) maxY = y;
        }

        // Scan the areas left of, above, right of and below the found code
        if (minX > MIN_DIMENSION) {
            scanRegion(image.crop(0, 0, (int) minX, height),
                    hints, results, xOffset, yOffset, depth + 1);
        }

        if (minY > MIN_DIMENSION) {
            scanRegion(image.crop(0, 0, width, (int) minY),
                    hints, results, xOffset, yOffset, depth + 1);
        }

        if (maxX < width - MIN_DIMENSION) {
            int cut = (int) maxX;
            scanRegion(image.crop(cut, 0, width - cut, height),
                    hints, results,
                    xOffset + cut, yOffset, depth + 1);
        }

        if (maxY < height - MIN_DIMENSION) {
            int cut = (int) maxY;
            scanRegion(image.crop(0, cut, width, height - cut),
                    hints, results,
                    xOffset, yOffset + cut, depth + 1);
        }
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {

        List<Result> results = new ArrayList<>();
        scanRegion(image, hints, results, 0, 0, 0);

        // When no region decodes, the caller gets NotFoundException instead of an empty array.
        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }

        return results.toArray(new Result[results.size()]);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image)
            throws NotFoundException {
        return decodeMultiple(image, null);
    }
}
