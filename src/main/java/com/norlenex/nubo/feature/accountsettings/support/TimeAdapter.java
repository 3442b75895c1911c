/*
 * Renders the entries of a code-to-label map as a list with a check mark on the selected code, and
 * reports taps through TimeSelectionListener. selectedTime holds the chosen code, starting at 0.
 * selectTime refreshes the old and new rows before notifying the listener.
 */
package com.norlenex.nubo.feature.accountsettings.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import java.util.Map;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

    public Context context;
    /**
     * Holds a map key, not a list position; selectTime passes it to notifyItemChanged, so keys are
     * expected to equal their positions.
     */
    public int selectedTime = 0;
    public TimeSelectionListener listener;
    public Map<Integer, String> times;

    public TimeAdapter(Context context, Map<Integer, String> times) {
        super();
        this.context = context;
        this.times = times;
    }

    private void selectTime(int time, View view) {
        int currentSelectedTime = selectedTime;
        selectedTime = time;

        // Both rows are rebound: the old one to drop its check mark and the new one to show it.
        notifyItemChanged(currentSelectedTime);
        notifyItemChanged(selectedTime);

        if (listener != null) {
            listener.onTimeSelected(time);
        }
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public int getSelectedTime() {
        return selectedTime;
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        // Label and code for a row come from values() and keySet() at the same index, which line
        // up because both iterate the same map in the same order.
        String label = times.values().toArray()[position].toString();
        int time = Integer.decode(times.keySet().toArray()[position].toString());
        holder.label.setText(label);
        holder.checkIcon.setVisibility(selectedTime == time
                ? View.VISIBLE
                : View.INVISIBLE);
        // A new click listener is set on every bind, capturing this row's code.
        holder.itemView.setOnClickListener(view -> selectTime(time, view));
    }

    @NonNull
    @Override
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_time, parent, false);
        return new TimeViewHolder(v);
    }

    public void setTimeSelectionListener(TimeSelectionListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectionListener {
        void onTimeSelected(Integer time);
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final ImageView checkIcon;
        public final View itemView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            label = itemView.findViewById(R.id.text_time_name);
            checkIcon = itemView.findViewById(R.id.iv_selected);
        }
    }
}
