/*
 * Renders text as a PDF417 symbol in a BitMatrix sized to fit a requested width and height. encode
 * checks the format, reads optional hints into a PDF417 encoder plus a margin and error correction
 * level, and hands off to encodeWithDimensions. That method builds the symbol, rotates it when the
 * box and symbol differ in orientation, and picks the largest whole scale that fits. toBitMatrix
 * then converts the bytes to bits and adds the margin on every side.
 */
package pdf417;

import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a BitMatrix 2D array of greyscale values.
 */
public final class PDF417Writer implements Writer {

  /**
   * Defaults used when hints are null or omit ERROR_CORRECTION or MARGIN.
   */
  public static final int DEFAULT_ERROR_CORRECTION = 2;
  public static final int DEFAULT_MARGIN = 30;

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String msg,
                               BarcodeFormat format,
                               int width, int height,
                               Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();
    int margin = DEFAULT_MARGIN;
    int errorCorrectionLevel = DEFAULT_ERROR_CORRECTION;

    if (hints != null) {
      // Hint values are read via toString: PDF417_COMPACT is true only for the text true in any
      // case, PDF417_COMPACTION must name a Compaction constant exactly, and MARGIN and
      // ERROR_CORRECTION must parse as integers.
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
      }

      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }

      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }

      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return encodeWithDimensions(encoder, msg, errorCorrectionLevel, width, height, margin);
  }

public static BitMatrix encodeWithDimensions(PDF417 encoder, String msg,
                                                 int errorCorrectionLevel, int width, int height, int margin) throws WriterException {

	encoder.generateBarcodeLogic(msg, errorCorrectionLevel);
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

    boolean rotated = false;
    // Rotates only when the requested box and the symbol differ in orientation, so a symbol wider
    // than tall that is asked into a box taller than wide is turned.
    if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
      originalScale = rotateMatrix(originalScale);
      rotated = true;
    }

    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;

    // A 100x40 base in a 350x200 box gives scaleX 3, scaleY 5, so scale 3; a scale of 0 or 1
    // returns the base matrix even when it exceeds the box.
    int scale = Math.min(scaleX, scaleY);

    if (scale > 1) {
      byte[][] scaledMatrix =
    		  encoder.getBarcodeMatrix().getScaledMatrix(scale, scale <<2);

      if (rotated) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
      return toBitMatrix(scaledMatrix, margin);
    }

    return toBitMatrix(originalScale, margin);
  }

  public static BitMatrix toBitMatrix(byte[][] input, int margin) {
    int width = input[0].length + 2 * margin;
    int height = input.length + 2 * margin;

    BitMatrix output = new BitMatrix(width, height);
    output.clear();
    // Input row 0 lands just above the bottom margin, so rows are flipped vertically; only bytes
    // equal to 1 set a bit.
    for (int y = height - margin - 1, inputY = 0; inputY < input.length; y--, inputY++) {
      for (int x = 0; x < input[0].length; x++) {
        // Zero is white in the byte matrix
        if (input[inputY][x] == 1) {
          output.set(x + margin, y);
        }
      }
    }

    return output;
  }

  /**
   * result[x][rows-1-y] takes matrix[y][x], so a 2x3 input becomes 3x2 and matrix[0][2] ends at
   * result[2][1]; the input needs at least one row.
   */
  public static byte[][] rotateMatrix(byte[][] matrix) {
    int sourceX = matrix[0].length;
    int sourceY = matrix.length;

    byte[][] result = new byte[sourceX][sourceY];

    for (int sourceYIndex = 0; sourceYIndex < matrix.length; sourceYIndex++) {
      int targetXIndex = matrix.length - sourceYIndex - 1;
      for (int sourceXIndex = 0; sourceXIndex < matrix[0].length; sourceXIndex++) {
        result[sourceXIndex][targetXIndex] = matrix[sourceYIndex][sourceXIndex];
      }
    }

    return result;
  }
}
