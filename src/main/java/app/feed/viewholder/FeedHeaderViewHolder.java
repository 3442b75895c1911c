package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

/**
 * A simple {@link RecyclerView.ViewHolder} subclass for the feed's header row
 */
public class FeedHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * The header text
     */
    public TextView headerText;

    /**
     * Creates the {@link FeedHeaderViewHolder}
     * @param itemView the view for this view holder
     */
    public FeedHeaderViewHolder(View itemView) {
        super(itemView);
        // Looked up once when the holder is created, so rebinding a recycled header only sets text
        // on this cached view.
        headerText = itemView.findViewById(R.id.header_activity_feed_text_view);
    }
}
