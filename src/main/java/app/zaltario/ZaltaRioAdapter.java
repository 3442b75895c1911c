/*
 * Lists ZaltaRio values with their name and description resources and publishes each clicked value
 * on a PublishSubject, so only subscribers present at the time of the click receive it.
 * setArmModes copies the values into the adapter's own list and redraws every row.
 */
package app.zaltario;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import app.api.model.Camera2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class ZaltaRioAdapter extends RecyclerView.Adapter<ZaltaRioAdapter.ZaltaRioViewHolder> {

    public List<Camera2.ZaltaRio> armModes = new ArrayList<>();
    public Subject<Camera2.ZaltaRio> selectionSubject = PublishSubject.create();

    @Override
    public ZaltaRioAdapter.ZaltaRioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vol = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arm_mode, parent, false);
        return new ZaltaRioAdapter.ZaltaRioViewHolder(vol);
    }

    @Override
    public void onBindViewHolder(ZaltaRioAdapter.ZaltaRioViewHolder holder, int position) {
        Camera2.ZaltaRio ws = armModes.get(position);
        holder.nameView.setText(ws.getTranslatedId());
        holder.descView.setText(ws.getDescriptionId());
        // The listener captures the value bound at this position, and the next bind replaces it.
        holder.root.setOnClickListener(v -> onItemClicked(ws, v));
    }

    @Override
    public int getItemCount() {
        return armModes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Observable<Camera2.ZaltaRio> getSelectionStream() {
        return selectionSubject;
    }

    public final void onItemClicked(Camera2.ZaltaRio ws, View v) {
        selectionSubject.onNext(ws);
    }

    public static class ZaltaRioViewHolder extends RecyclerView
            .ViewHolder {
        public View root;
        public TextView nameView;
        public TextView descView;

        public ZaltaRioViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = itemView.findViewById(R.id.text_mode_name);
            descView = root.findViewById(R.id.text_mode_desc);
        }
    }

    public void setArmModes(List<Camera2.ZaltaRio> values) {
        // The values are copied into the adapter's own list, so the caller's list can be changed
        // later without affecting the rows. notifyDataSetChanged then rebinds every row.
        armModes.clear();
        armModes.addAll(values);
        notifyDataSetChanged();
    }


}
