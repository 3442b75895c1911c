/*
 * Holds a zone row's name TextView, looked up once per holder. bind fills it from a Zone.
 */
package app.zone.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.data.model.zone.Zone;

public class ZoneViewHolder extends RecyclerView.ViewHolder {

    public TextView zoneName;

    public ZoneViewHolder(View itemView) {
        super(itemView);

        // R.id.zone_name_view must exist in the inflated item layout, or bind fails when it uses a
        // null field.
        zoneName = itemView.findViewById(R.id.zone_name_view);
    }

    public void bind(Zone zone) {

        zoneName.setText(zone.getName());
    }
}
