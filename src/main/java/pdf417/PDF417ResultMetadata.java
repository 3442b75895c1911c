/*
 * Mutable holder for PDF417 segment details (segment index, file id, optional data array,
 * last-segment flag), exposed as public fields and through getters and setters that store and
 * return values unchecked, including the array reference itself.
 */
package pdf417;

public final class PDF417ResultMetadata {

  public int segmentIndex;
  public String fileId;
  public int[] optionalData;
  public boolean lastSegment;

  public int getSegmentIndex() {
    return segmentIndex;
  }

  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

  public String getFileId() {
    return fileId;
  }

  public void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public int[] getOptionalData() {
    return optionalData;
  }

  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }

  public boolean isLastSegment() {
    return lastSegment;
  }

  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }

}
