/*
 * Turns a container width into a thumbnail width for a grid of MAX_COLUMNS columns, where each
 * thumbnail spans COLUMN_GROUP columns. The spacing and label height are read from resources once,
 * when the class loads, so the application context must exist before first use.
 */
package ui.dashboard.zone;

import android.content.res.Resources;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

/**
 * Utility class for selecting appropriate sizes for the thumbnails to be displayed at based on the container's width.
 */
public class ThumbnailSizer {

    public static final int MAX_COLUMNS = 4;

    // Number of columns a thumbnail spans
    public static final int COLUMN_GROUP = 2;

    /**
     * 4 × 2 = 8 cells per page, the size CameraPagerAdapter slices pages by.
     */
    public static final int PAGE_SIZE = MAX_COLUMNS * COLUMN_GROUP;

    public static final int ZONE_CARD_SPACING;

    public static final int LABEL_HEIGHT;

    public final int thumbnailWidth;

    public final int containerWidth;

    public ThumbnailSizer(int containerWidth) {
        this.containerWidth = containerWidth;
        this.thumbnailWidth = computeThumbnailWidth(containerWidth);
    }

    public final int computeThumbnailWidth(int intendedWidth) {
        int standardSpace = ZONE_CARD_SPACING * MAX_COLUMNS;
        int segment = intendedWidth - standardSpace;
        int column = segment / MAX_COLUMNS;
        int colsForId = column * COLUMN_GROUP;
        // Example with a 1000 px container and 10 px spacing: 1000 - 40 = 960, 960 / 4 = 240 per
        // column, two columns make 480, and one spacing gives 490.
        return colsForId + ZONE_CARD_SPACING;
    }

    public int getWidthFor(int columns ) {
        int numColumns = columns > MAX_COLUMNS ? MAX_COLUMNS : columns;
        int totalWidth = ( thumbnailWidth + ZONE_CARD_SPACING ) * numColumns;
        // Continuing with 490: two columns need (490 + 10) × 2 = 1000 and fit, returning 490.
        // Three columns need 1500, so each gets (1000 - 30) / 3 = 323 after truncation.
        if (totalWidth > containerWidth) {
            return ( containerWidth - ( ZONE_CARD_SPACING * numColumns ) ) / numColumns;
        } else {
            return thumbnailWidth;
        }
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    static {
        Resources res = M2Application.getContext().getResources();
        ZONE_CARD_SPACING = res.getDimensionPixelSize( R.dimen.zone_card_spacing);
        LABEL_HEIGHT = res.getDimensionPixelSize( R.dimen.text_normal ) + res.getDimensionPixelSize( R.dimen.standard_4dp ) * 2;
    }
}
