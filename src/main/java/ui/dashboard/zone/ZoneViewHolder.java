/*
 * Holds the views of one zone card, looked up once by id when the holder is created, so binding
 * code and ZoneSwipeCallback can read them directly. rootView is the same view as itemView;
 * ZoneSwipeCallback draws through it and reads cameraPager to decide whether the card can be
 * swiped.
 */
package ui.dashboard.zone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.zones.fragment.recycler.CameraThumbnailsRecyclerView;
import com.norlenex.nubo.feature.zones.fragment.recycler.ZoneCardViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class ZoneViewHolder extends RecyclerView.ViewHolder {

    public TextView zoneNameLabel;

    public ImageView statusIcon;

    public ImageView gotoZoneButton;

    public CameraThumbnailsRecyclerView cameraThumbnails;

    public DotsIndicator pageIndicator;

    public ZoneCardViewPager cameraPager;

    public View rootView;

    public ZoneViewHolder(View itemView) {
        super( itemView );
        rootView = itemView;
        // Each field stays null if the inflated layout lacks the matching id.
        zoneNameLabel = itemView.findViewById( R.id.label_zone_name );
        statusIcon = itemView.findViewById( R.id.view_zone_status );
        gotoZoneButton = itemView.findViewById( R.id.btn_goto_zone );
        cameraThumbnails = itemView.findViewById( R.id.grid_camera_thumbnails );
        cameraPager = itemView.findViewById( R.id.pager_camera_thumbnails );
        pageIndicator = itemView.findViewById( R.id.indicator_thumbnails_page );
    }
}
