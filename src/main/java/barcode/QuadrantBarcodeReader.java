/*
 * Wraps another ZXing Reader to find one barcode by decoding smaller crops of the image. decode
 * tries the four quadrants in the order top-left, top-right, bottom-left, bottom-right, then a
 * centred crop of the same size, and returns the first hit. shiftPoints moves each crop's result
 * points back into full-image coordinates before they are returned. The one-argument decode and
 * reset forward to the same delegate.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

public final class QuadrantBarcodeReader implements Reader {

    public final Reader delegate;

    public QuadrantBarcodeReader(Reader delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces each point in the array with one moved by dx, dy, so the caller's Result is changed
     * in place; a null array is left alone.
     */
    public static void shiftPoints(ResultPoint[] points, int dx, int dy) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint oldPoint = points[i];
                points[i] = new ResultPoint(oldPoint.getX() + dx, oldPoint.getY() + dy);
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap image,
                                   Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        // Integer division: for a 641x481 image each quadrant is 320x240, so the last column and
        // row fall in no quadrant crop.
        int halfWidth = image.getWidth() / 2;
        int halfHeight = image.getHeight() / 2;

        // Try each quadrant first
        try {
            // The top-left crop starts at the origin, so its points need no shift.
            return delegate.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException ignored) {
            // continue
        }

        // Only NotFoundException moves on to the next crop; a ChecksumException or FormatException
        // from the delegate propagates at once.
        try {
            Result result = delegate.decode(
                    image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) {
            // continue
        }

        try {
            Result result = delegate.decode(
                    image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
            // continue
        }

        try {
            Result result = delegate.decode(
                    image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) {
            // continue
        }

        // Quadrants failed - try the center half
        int midWidth = halfWidth / 2;
        int midHeight = halfHeight / 2;
        BinaryBitmap centerImage = image.crop(midWidth, midHeight, halfWidth, halfHeight);

        Result result = delegate.decode(centerImage, hints);
        shiftPoints(result.getResultPoints(), midWidth, midHeight);
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

}
