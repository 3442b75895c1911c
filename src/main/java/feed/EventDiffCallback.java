/*
 * Tells DiffUtil how an old and a new event list differ: rows match when their event ids are
 * equal, and a matched row is unchanged when equals holds. The constructor copies both lists, so
 * later changes to the caller's lists do not affect the diff.
 */
package feed;

import androidx.recyclerview.widget.DiffUtil;

import com.norlenex.nubo.data.model.events.CameraEvent;

import java.util.ArrayList;
import java.util.List;

public class EventDiffCallback extends DiffUtil.Callback {
    public List<CameraEvent> newEvents;
    public List<CameraEvent> oldEvents;

    public EventDiffCallback(List<CameraEvent> oldEvents, List<CameraEvent> newEvents) {
        this.oldEvents = new ArrayList(oldEvents);
        this.newEvents = new ArrayList(newEvents);
    }

    @Override
    public int getNewListSize() {
        return this.newEvents.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldEvents.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldEvents.get(oldItemPosition).getId() == this.newEvents.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Relies on CameraEvent.equals; if that method is not overridden, only the same object
        // counts as unchanged.
        return this.oldEvents.get(oldItemPosition).equals(this.newEvents.get(newItemPosition));
    }
}
