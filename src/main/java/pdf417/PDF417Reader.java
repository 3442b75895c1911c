/*
 * Finds PDF417 symbols in a binary image and decodes each into a ZXing Result. Every decode and
 * decodeMultiple overload ends up in the static decodeMultiple. That method runs Detector.detect
 * once, then passes each point set's corners and a width range from getMinWidth and getMaxWidth to
 * PDF417ScanningDecoder. The single-result path keeps only the first result and lets
 * FormatException and ChecksumException escape, while the multi-result path turns them into
 * NotFoundException.
 */
package pdf417;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import barcode.MultipleBarcodeReader;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;
import com.google.zxing.pdf417.detector.Detector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.common.DecoderResult;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class PDF417Reader implements Reader, MultipleBarcodeReader {

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first result decoded from the image
   * @throws NotFoundException if a PDF417 code cannot be found,
   * @throws FormatException if a PDF417 cannot be decoded
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    // With multiple set to false; an empty array or a null first entry is reported as
    // NotFoundException rather than returned.
    Result[] result = decodeMultiple(image, hints, false);
    if (result == null || result.length == 0 || result[0] == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    return result[0];
  }

  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, FormatException, ChecksumException {
    return decode(image, null);
  }

  @Override
  public void reset() {
    // Nothing needs to be reset.
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
    return decodeMultiple(image, null);
  }

  @Override
  public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
    // A FormatException or ChecksumException from any one detected code ends the whole call, so no
    // partial array of codes already decoded is returned.
    try {
      return decodeMultiple(image, hints, true);
    } catch (FormatException ignored) {
      throw NotFoundException.getNotFoundInstance();
    } catch (ChecksumException ignored) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  public static Result[] decodeMultiple(BinaryBitmap image,
                                                               Map<DecodeHintType,?> hints,
                                                               boolean multiple)
      throws NotFoundException, FormatException, ChecksumException {
    List<Result> results = new ArrayList<>();
    PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
    // Each point array holds eight entries; indices 4 to 7 go to the decoder as corners, and all
    // eight feed the width bounds in pairs (0,4), (6,2), (1,5) and (7,3).
    for (ResultPoint[] points : detectorResult.getPoints()) {
      DecoderResult decoderResult =
          PDF417ScanningDecoder.decode(
              detectorResult.getBits(),
              points[4],
              points[5],
              points[6],
              points[7],
              getMinWidth(points),
              getMaxWidth(points));
      Result result = new Result(
          decoderResult.getText(),
          decoderResult.getRawBytes(),
          points,
          BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
      // Fully qualified because the library class shares its simple name with this package's
      // PDF417ResultMetadata; the extra-metadata entry is added only when the decoder supplied
      // one.
      com.google.zxing.pdf417.PDF417ResultMetadata pdf417ResultMetadata =
          (com.google.zxing.pdf417.PDF417ResultMetadata) decoderResult.getOther();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    // An empty array, not null, comes back when the detector reports no point sets.
    return results.toArray(new Result[results.size()]);
  }

  /**
   * Widest horizontal span among the four pairs; spans of (6,2) and (7,3) are scaled by 17/18 in
   * integer math, multiplying first, so 36 becomes 612/18 = 34. A pair with a null point counts as
   * 0 and never wins.
   */
  public static int getMaxWidth(ResultPoint[] p) {
    return Math.max(
        Math.max(
            getPairWidth(p[0], p[4]),
            getPairWidth(p[6], p[2]) * 17 / 18),
        Math.max(
            getPairWidth(p[1], p[5]),
            getPairWidth(p[7], p[3]) * 17 / 18));
  }

  public static int getMinWidth(ResultPoint[] p) {
    return Math.min(
        Math.min(
            getPairMinWidth(p[0], p[4]),
            getPairMinWidth(p[6], p[2]) * 17 / 18),
        Math.min(
            getPairMinWidth(p[1], p[5]),
            getPairMinWidth(p[7], p[3]) * 17 / 18));
  }

  /**
   * Unlike getPairWidth, a null point gives Integer.MAX_VALUE, so for the unscaled pairs in
   * getMinWidth a missing point loses to any real width.
   */
  public static int getPairMinWidth(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }
    return (int) Math.abs(a.getX() - b.getX());
  }

  /**
   * Only x coordinates count; the absolute difference is truncated, so points at x 10.7 and 3.2
   * give 7.
   */
  public static int getPairWidth(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return 0;
    }
    return (int) Math.abs(a.getX() - b.getX());
  }

} // PDF417Reader
