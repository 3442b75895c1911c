/*
 * Shows a list of strings in a RecyclerView, one TextView row per string, and reports taps as the
 * tapped string. The constructor copies the given strings into the adapter's own list.
 * onCreateViewHolder inflates a row, and onBindViewHolder sets its text and a click listener. That
 * listener pushes the item into the clicks subject, which callers subscribe to through getClicks.
 */
package app.brand.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class BrandModelAdapter extends RecyclerView.Adapter<BrandModelAdapter.ItemViewHolder> {

    public final List<String> items = new ArrayList<>();
    /**
     * A PublishSubject hands each click only to the subscribers present at that moment, so a click
     * made before anyone subscribes is not replayed.
     */
    public final Subject<String> clicks = PublishSubject.create();

    public BrandModelAdapter(List<String> items) {
        this.items.addAll(items);
    }

    private void onItemClicked(String item, View view) {
        clicks.onNext(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Subject<String> getClicks() {
        return clicks;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final String item = items.get(position);
        holder.label.setText(item);
        // The listener captures this row's item at bind time, so a recycled holder gets a new
        // listener on every bind.
        holder.label.setOnClickListener(view -> BrandModelAdapter.this.onItemClicked(item, view));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_brand_model, viewGroup, false);
        return new ItemViewHolder(rootView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ItemViewHolder(View rootView) {
            super(rootView);
            // The cast requires the root of the inflated row layout to be a TextView itself.
            label = (TextView) rootView;
        }
    }
}
