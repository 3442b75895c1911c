/*
 * Adapts a list of filter items to clickable text chips. Selection state lives in the FilterItem
 * objects, not in the adapter or the views. Binding reads that state, and a click goes through
 * toggle, which flips the item, rebinds that row and then emits the new set of selected keys to
 * subscribers of selectionChanges.
 */
package feed.filter.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Shows filter choices as chips. Tapping a chip toggles it, and every toggle publishes the keys of
 * all selected chips.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ChipViewHolder> {

    public final List<FilterItem> items;
    public final PublishSubject<Set<String>> selectionSubject = PublishSubject.create();

    public FilterAdapter(List<FilterItem> items) {
        // The list is kept, not copied, so the caller's own items are the ones that toggle
        // changes.
        this.items = items;
    }

    /** Emits the selected keys after each toggle; nothing is emitted for the initial state. */
    public Observable<Set<String>> selectionChanges() {
        return selectionSubject;
    }

    public Set<String> getSelectedKeys() {
        // A new set on each call, so an emitted set is not changed by later toggles; items with
        // the same key collapse into one entry.
        Set<String> keys = new HashSet<>();
        for (FilterItem item : items) {
            if (item.isSelected()) {
                keys.add(item.getKey());
            }
        }
        return keys;
    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // 8 dp in pixels, for example 16 px at density 2.0, used for the padding and for the gap
        // to the icon.
        int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding, padding, padding);
        chip.setGravity(Gravity.CENTER_VERTICAL);
        chip.setCompoundDrawablePadding(padding);
        // The filter lists lay chips out with FlexboxLayoutManager, which needs its own params.
        chip.setLayoutParams(new FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChipViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, int position) {
        FilterItem item = items.get(position);
        TextView chip = holder.chip;
        chip.setText(item.getLabel());
        if (item.getThumbnail() != null) {
            // A 24 dp square icon; at density 3.0 the bitmap is drawn at 72 by 72 px, whatever its
            // own size.
            int size = Math.round(24 * chip.getResources().getDisplayMetrics().density);
            BitmapDrawable icon = new BitmapDrawable(chip.getResources(), item.getThumbnail());
            icon.setBounds(0, 0, size, size);
            chip.setCompoundDrawables(icon, null, null, null);
        } else {
            // The icon is cleared explicitly because a recycled chip may still carry a previous
            // item's icon.
            chip.setCompoundDrawables(null, null, null, null);
        }
        chip.setSelected(item.isSelected());
        chip.setActivated(item.isSelected());
        // The position is read at click time rather than captured here, since the row may have
        // moved after binding.
        chip.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void toggle(int position) {
        // A click on a row that is being removed or not yet laid out gives NO_POSITION and is
        // ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FilterItem item = items.get(position);
        item.setSelected(!item.isSelected());
        notifyItemChanged(position);
        selectionSubject.onNext(getSelectedKeys());
    }

    public static class ChipViewHolder extends RecyclerView.ViewHolder {
        public final TextView chip;

        public ChipViewHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
