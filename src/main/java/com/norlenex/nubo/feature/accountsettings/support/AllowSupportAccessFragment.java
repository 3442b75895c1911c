/*
 * Lets the user pick a support access duration and whether video is shown, and reports each change
 * to the host through SupportAccessListener. populateTimes fills the times map with codes 0 to 4
 * and their labels before setupTimeList hands that map to a TimeAdapter, whose taps call
 * onTimeSelected. The adapter's current selection is also reported once the view exists and again
 * on each toggle of the video switch. Every report carries the current showVideo value.
 */
package com.norlenex.nubo.feature.accountsettings.support;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.settings.SettingsButton;

import settings.camera.DividerItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class AllowSupportAccessFragment extends Fragment {

    public static final String TAG = "AllowSupportAccessFragment";

    public SupportAccessListener listener;
    /**
     * Video sharing starts enabled and is flipped by the switch in the show-video row.
     */
    public boolean showVideo = true;
    public TimeAdapter adapter;
    /**
     * Maps each duration code to its label; codes 0 to 4 are the values the activity's switch
     * turns into end times.
     */
    public final Map<Integer, String> times = new HashMap<Integer, String>();
    public interface SupportAccessListener {
        void onSupportAccessRequested(Integer time, boolean showVideo);
    }

    public static AllowSupportAccessFragment newInstance() {
        return new AllowSupportAccessFragment();
    }

    public final void populateTimes() {
        times.put(0, getString(R.string.Infinite));
        times.put(1, getString(R.string.HelpdeskDuration4h));
        times.put(2, getString(R.string.HelpdeskDuration12h));
        times.put(3, getString(R.string.HelpdeskDuration24h));
        times.put(4, getString(R.string.HelpdeskDuration48h));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SupportAccessListener)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allow_support_access, container, false);

        // The map must be filled before setupTimeList, since the adapter reads it for its item
        // count and labels.
        populateTimes();
        setupTimeList((RecyclerView) view.findViewById(R.id.recycler_allow_support_access));
        ((SettingsButton) view.findViewById(R.id.row_show_video))
                .setSwitchListener((compoundButton, isChecked) ->
                        onShowVideoChanged(compoundButton, isChecked));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the default selection as soon as the view is created, so the host gets a request
        // before any tap.
        onTimeSelected(adapter.getSelectedTime());
    }

    public final void onShowVideoChanged(CompoundButton view, boolean isChecked) {
        showVideo = isChecked;
        onTimeSelected(adapter.getSelectedTime());
    }

    public final void onTimeSelected(Integer time) {
        // Forwards the code only if it is a key of times, so an unknown code sends nothing; a null
        // code would throw here.
        for (Integer currentTime : times.keySet()) {
            if (time.equals(currentTime)) {
                listener.onSupportAccessRequested(currentTime, showVideo);
                return;
            }
        }
    }

    public final void setupTimeList(RecyclerView list) {
        adapter = new TimeAdapter(getContext(), times);
        adapter.setTimeSelectionListener(this::onTimeSelected);

        list.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_light_gray);
        list.addItemDecoration(new DividerItemDecoration(divider));
    }
}
