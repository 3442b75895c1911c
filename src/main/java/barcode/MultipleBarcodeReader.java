/*
 * Declares a decoder contract that returns every barcode found in one image, taking an optional
 * hint map, and may throw NotFoundException.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

public interface MultipleBarcodeReader {

    Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException;

    Result[] decodeMultiple(BinaryBitmap image)
            throws NotFoundException;

}
