/*
 * Shows a list of camera events in a RecyclerView, one row per event, with sticky day headers and
 * fast-scroll section labels. Each row shows the time, an offset label when the event's zone fails
 * the same-offset check, the camera name and the download state. It also shows either a fixed
 * tinted icon for some event types or a snapshot loaded with Picasso. Snapshot loading follows the
 * holder's bound flag: detaching cancels the request and clears the flag, attaching reloads unless
 * the event is marked loaded, and load callbacks change a row only while it is bound. Row and more
 * clicks pass their position to the listener.
 */
package feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import app.databinding.ActivityFeedRowBinding;
import app.events2.IntEventListener;
import app.logging.LogUtil;
import stickyheaders.StickyHeaderAdapter;
import app.callbacks.DateTimeUtils;
import app.util3.ColorUtils;
import app.util3.DateUtils;
import app.feed.viewholder.BindingViewHolder;
import app.feed.viewholder.FeedHeaderViewHolder;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.format.DateTimeFormatter;

public class ActivityFeedAdapter extends RecyclerView.Adapter<BindingViewHolder> implements StickyHeaderAdapter<FeedHeaderViewHolder>, FastScrollRecyclerView.SectionedAdapter {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); getDateHeader subtracts it from now to get a
     * moment on the previous day.
     */
    public static final long MILLIS_PER_DAY = 86400000L;
    public static final String TAG = "ActivityFeedAdapter";
    public final Context context;
    public final IntEventListener listener;
    public final Picasso picasso;
    public final DateTimeFormatter timeFormat;
    public final DateFormat dateFormat;
    /**
     * Copy-on-write list: each mutation copies the backing array, so reads made while swapItems
     * clears and refills it see one consistent version of the list.
     */
    public final List<CameraEvent> events = new CopyOnWriteArrayList();
    /**
     * Keyed by event id; true once a snapshot has loaded or the no-snapshot image has been shown,
     * and missing ids read as false. Once true, onBindViewHolder leaves the placeholder as it is
     * and onViewAttachedToWindow does not start another load.
     */
    public final LongSparseArray<Boolean> snapshotLoaded = new LongSparseArray<>();
    /**
     * Month and day formats follow the device locale and feed only the fast-scroll section name.
     */
    public SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * The ddMMyyyy key is compared as a string to test for the same calendar day in the default
     * zone; the fixed locale keeps the key independent of the device locale.
     */
    public static final SimpleDateFormat DAY_KEY_FORMAT = new SimpleDateFormat("ddMMyyyy", Locale.US);

    public ActivityFeedAdapter(@NonNull Context context, @NonNull IntEventListener listener) {
        this.context = context;
        this.listener = listener;
        this.picasso = M2Application.getPicassoProvider().getPicasso();
        this.timeFormat = DateTimeUtils.getTimeFormatter();
        this.dateFormat = DateUtils.getDateFormat(context);
        // Stable ids let RecyclerView match rows to event ids across notifyDataSetChanged, so
        // getItemId must return the same id for the same event.
        setHasStableIds(true);
    }

    /**
     * Replaces the whole list and redraws every row without diffing. The elements are copied in,
     * so later changes to the caller's list are not seen. The snapshotLoaded entries are kept.
     */
    public void swapItems(List<CameraEvent> events) {
        LogUtil.logWarning(TAG, "swapItems()::Old list size = " + this.events.size() + ", New list size = " + events.size());
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range and null entries get NO_ID; every other position gets the event id.
        if (isInvalidPosition(position)) {
            return RecyclerView.NO_ID;
        }
        CameraEvent event = this.events.get(position);
        if (event == null) {
            return RecyclerView.NO_ID;
        }
        return event.getId();
    }

    @Override
    public int getItemCount() {
        return this.events.size();
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int type) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        ActivityFeedRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.row_activity_feed, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BindingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels the pending snapshot load into this image view. Clearing bound makes any Picasso
        // callback that still arrives leave the row alone.
        this.picasso.cancelRequest(holder.binding.imageEventSnapshot);
        holder.bound = false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BindingViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A cached view reattached without a rebind restarts the load cancelled on detach.
        int position = holder.getAdapterPosition();
        // getAdapterPosition can return NO_POSITION (-1), which isInvalidPosition rejects. Only an
        // unbound holder at a valid position goes on to reload.
        if (!holder.bound && !isInvalidPosition(position)) {
            holder.bound = true;
            CameraEvent event = this.events.get(position);
            // For icon event types this just sets the icon again; for other types bindEventIcon
            // restarts the snapshot load with one retry.
            if (!this.snapshotLoaded.get(event.getId(), false).booleanValue()) {
                bindEventIcon(event, holder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, final int position) {
        CameraEvent event = this.events.get(position);
        if (event == null) {
            return;
        }
        // Set before any load starts, so the load callbacks are allowed to update this row.
        holder.bound = true;
        // The lambda captures the position at bind time and the listener receives that value, even
        // if the list changes later without a rebind.
        holder.itemView.setOnClickListener(view -> onEventClicked(position, view));
        // Only when hasSameOffset returns false for the event's zone is the offset shown, wrapped
        // in parentheses.
        if (!DateTimeUtils.hasSameOffset(event.getTimeZone())) {
            holder.binding.eventTimezone.setVisibility(View.VISIBLE);
            holder.binding.eventTimezone.setText("(" + DateTimeUtils.formatUtcOffset(event.getTimeZone()) + ")");
        } else {
            holder.binding.eventTimezone.setVisibility(View.GONE);
        }
        // The time is printed in the event's own zone, not the device zone.
        String timestampString = this.timeFormat.withZone(DateTimeUtils.getZone(event.getTimeZone())).print(event.getTimeMillis());
        holder.binding.eventTimestamp.setText(timestampString);
        // Hidden and gray here; bindEvent below makes eventName visible with the light color, so
        // that call must come after these lines.
        holder.binding.eventName.setVisibility(View.GONE);
        holder.binding.eventName.setTextColor(ColorUtils.getColor(R.color.cool_gray));
        holder.binding.cameraName.setText(getEventTitle(event));
        holder.binding.moreView.setOnClickListener(view -> onMoreClicked(position, view));
        // Until a result is recorded for this id, the placeholder is reset to a plain gray tile
        // with no tint, covering the snapshot view while it loads.
        if (!this.snapshotLoaded.get(event.getId(), false).booleanValue()) {
            holder.binding.imageEventPlaceholder.setVisibility(View.VISIBLE);
            holder.binding.imageEventPlaceholder.setBackgroundResource(R.drawable.bg_event_snapshot_light_gray);
            holder.binding.imageEventPlaceholder.setImageResource(R.color.transparent);
            holder.binding.imageEventPlaceholder.clearColorFilter();
        }
        holder.binding.imageEventSnapshot.setVisibility(View.VISIBLE);
        bindEvent(event, holder);
    }

    public final void onEventClicked(int pos, View v) {
        this.listener.onIndexSelected(pos);
    }

    public final void onMoreClicked(int pos, View v) {
        this.listener.onMoreClicked(pos);
    }

    // Loads the event snapshot; on failure retries once, then shows the "no snapshot" image.
    public final void loadSnapshot(final BindingViewHolder holder, final CameraEvent event, final boolean retry) {
        // The URL also serves as the Picasso tag, and showNoSnapshot cancels requests by that tag.
        final String imageUrl = M2Application.getEventUrls().eventImageUrl(event.getId());
        this.picasso.load(imageUrl).placeholder(R.color.light_gray).fit().tag(imageUrl).into(holder.binding.imageEventSnapshot, new Callback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after detach. The bound check keeps a detached row
                // unchanged and leaves the id unrecorded, so the next attach loads it again.
                if (holder.bound) {
                    holder.binding.imageEventPlaceholder.setVisibility(View.GONE);
                    ActivityFeedAdapter.this.snapshotLoaded.put(event.getId(), true);
                }
            }

            @Override
            public void onError() {
                // retry is true only for the call made from bindEventIcon, so a failing image is
                // requested exactly twice. The second attempt starts even if the holder is no
                // longer bound.
                if (retry) {
                    ActivityFeedAdapter.this.loadSnapshot(holder, event, false);
                } else if (holder.bound) {
                    ActivityFeedAdapter.this.showNoSnapshot(imageUrl, holder, event);
                }
            }
        });
    }

    /**
     * Records the id as loaded even though the image failed, so later binds and reattaches keep
     * the no-snapshot image instead of loading again.
     */
    public final void showNoSnapshot(String imageUrl, BindingViewHolder holder, CameraEvent event) {
        this.picasso.cancelTag(imageUrl);
        holder.binding.imageEventPlaceholder.setVisibility(View.VISIBLE);
        holder.binding.imageEventPlaceholder.setBackgroundResource(R.drawable.bg_event_snapshot_light_gray);
        holder.binding.imageEventPlaceholder.setImageResource(R.drawable.no_snap);
        holder.binding.imageEventPlaceholder.clearColorFilter();
        this.snapshotLoaded.put(event.getId(), true);
    }

    public final String getEventTitle(CameraEvent event) {
        return event.getCameraName();
    }

    public final void resetHolder(BindingViewHolder holder) {
        // Stops any snapshot load into this row before it is reused for a camera status entry.
        this.picasso.cancelRequest(holder.binding.imageEventSnapshot);
        holder.binding.downloadButtonContainer.setVisibility(View.GONE);
        // INVISIBLE keeps the SD card view's layout space; the container above is GONE.
        holder.binding.sdCardView.setVisibility(View.INVISIBLE);
    }

    @Override
    @NonNull
    public String getSectionName(int position) {
        // The label is the two-digit day followed by the full month name in the device locale. For
        // example, a 5 March timestamp gives "05 March" in an English locale.
        if (isInvalidPosition(position)) {
            return "";
        }
        CameraEvent eventRow = this.events.get(position);
        Date date = eventRow.getTimestamp();
        return String.format("%s %s", this.dayFormat.format(date), this.monthFormat.format(date));
    }

    // Events of the same calendar day share one header.
    @Override
    public long getHeaderId(int position) {
        if (isInvalidPosition(position)) {
            return 0L;
        }
        CameraEvent event = this.events.get(position);
        if (event != null) {
            // Returns the event's local midnight, so all events on one day share an id; 0 stands
            // for invalid or null rows.
            return startOfDay(event.getTimeMillis());
        }
        return 0L;
    }

    /**
     * Clears HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, in the default time zone. For
     * example, 14:30:15.250 becomes 00:00:00.000 on the same day.
     */
    public final long startOfDay(long timeMillis) {
        // Uses the device's default zone, unlike the row time, which uses the event's zone; a row
        // and its header can therefore disagree near midnight.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeMillis);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Labels a header Today, Yesterday or a formatted date by comparing ddMMyyyy keys.
     */
    public final String getDateHeader(int position) {
        if (isInvalidPosition(position)) {
            return "";
        }
        CameraEvent event = this.events.get(position);
        long currentTimestamp = event.getTimeMillis();
        long now = System.currentTimeMillis();
        if (DAY_KEY_FORMAT.format(Long.valueOf(currentTimestamp)).equals(DAY_KEY_FORMAT.format(Long.valueOf(now)))) {
            return this.context.getString(R.string.Today);
        }
        // Example: for an event at 23:50 yesterday with now at 00:10, now minus 86,400,000 ms
        // falls on yesterday, the keys match and the header reads Yesterday.
        if (DAY_KEY_FORMAT.format(Long.valueOf(currentTimestamp)).equals(DAY_KEY_FORMAT.format(Long.valueOf(now - MILLIS_PER_DAY)))) {
            return this.context.getString(R.string.Yesterday);
        }
        return this.dateFormat.format(Long.valueOf(currentTimestamp));
    }

    @Override
    public FeedHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(this.context).inflate(R.layout.header_activity_feed, parent, false);
        return new FeedHeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(FeedHeaderViewHolder viewholder, int position) {
        viewholder.headerText.setText(getDateHeader(position));
    }

    public final boolean isInvalidPosition(int position) {
        // True for negative, past-the-end or null entries. Callers check it before calling get so
        // that they avoid IndexOutOfBoundsException.
        return position < 0 || position >= this.events.size() || this.events.get(position) == null;
    }

    public CameraEvent getEvent(int pos) {
        // No bounds check is made here, so an invalid pos throws IndexOutOfBoundsException.
        return this.events.get(pos);
    }

    public List<CameraEvent> getEvents() {
        // Returns a copy, so callers cannot change the adapter's list through it.
        return new ArrayList(this.events);
    }

    public final void resetTextStyle(BindingViewHolder holder) {
        // Restores normal weight and default colors, in case an earlier use of the row styled the
        // text differently.
        holder.binding.eventTimestamp.setTypeface(null, Typeface.NORMAL);
        holder.binding.eventTimestamp.setTextColor(ColorUtils.getColor(android.R.color.black));
        holder.binding.eventName.setTextColor(ColorUtils.getColor(R.color.cool_gray));
        holder.binding.eventDesc.setTextColor(ColorUtils.getColor(R.color.cool_gray));
    }

    /**
     * Turns a row into a connection notice. Connected shows Reconnected with a light tile and
     * troubleshoot icon. Disconnected shows Offline with a red tile and a white-tinted camera
     * icon, and eventDesc gets two lines.
     */
    public final void bindCameraStatus(BindingViewHolder holder, boolean connected, String cameraName) {
        resetHolder(holder);
        resetTextStyle(holder);
        holder.binding.cameraName.setVisibility(View.VISIBLE);
        holder.binding.cameraName.setText(cameraName);
        holder.binding.eventDesc.setVisibility(View.VISIBLE);
        holder.binding.eventDesc.setLines(2);
        if (connected) {
            holder.binding.eventDesc.setText(this.context.getString(R.string.Reconnected));
            holder.binding.imageEventPlaceholder.setBackgroundResource(R.drawable.bg_event_snapshot_light);
            holder.binding.imageEventPlaceholder.setImageResource(R.drawable.troubleshoot_feed);
        } else {
            holder.binding.eventDesc.setText(this.context.getString(R.string.Offline));
            holder.binding.imageEventPlaceholder.setBackgroundResource(R.drawable.bg_event_snapshot_red);
            holder.binding.imageEventPlaceholder.setImageResource(R.drawable.ic_camera_offline);
            ImageViewCompat.setImageTintList(holder.binding.imageEventPlaceholder, ColorStateList.valueOf(ColorUtils.getColor(R.color.white)));
        }
        // Removes any SRC_ATOP filter left by bindIcon, so the status image keeps its own colors.
        holder.binding.imageEventPlaceholder.clearColorFilter();
    }

    public final void bindEvent(CameraEvent event, BindingViewHolder holder) {
        // Undoes the status-row layout: eventDesc is hidden, and the name, download and more views
        // are shown. The text, download state and image are then filled in that order.
        holder.binding.eventName.setVisibility(View.VISIBLE);
        holder.binding.cameraName.setVisibility(View.VISIBLE);
        holder.binding.eventDesc.setVisibility(View.GONE);
        holder.binding.downloadButtonContainer.setVisibility(View.VISIBLE);
        holder.binding.moreView.setVisibility(View.VISIBLE);
        holder.binding.eventName.setTextColor(ColorUtils.getColor(R.color.light));
        bindEventText(event, holder);
        bindDownloadState(event, holder);
        bindEventIcon(event, holder);
    }

    public final void bindEventText(CameraEvent event, BindingViewHolder holder) {
        holder.binding.eventName.setText(event.getTypeLabel());
        holder.binding.cameraName.setText(event.getCameraName());
    }

    public final void bindDownloadState(CameraEvent event, BindingViewHolder holder) {
        // Maps the download status to the visible views. Only Downloading shows the progress
        // circle, light on transparent and filled to the event's progress. Completed shows the
        // check view, Error and NotStarted hide all three views, and any other status leaves them
        // unchanged.
        switch (event.getDownloadProgress().getStatus()) {
            case Error:
            case NotStarted:
                holder.binding.downloadCompleteView.setVisibility(View.GONE);
                holder.binding.downloadCircleView.setVisibility(View.GONE);
                holder.binding.downloadCircleCenterImageView.setVisibility(View.GONE);
                return;
            case Downloading:
                holder.binding.downloadCompleteView.setVisibility(View.GONE);
                holder.binding.downloadCircleView.setVisibility(View.VISIBLE);
                holder.binding.downloadCircleCenterImageView.setVisibility(View.VISIBLE);
                Resources resources = this.context.getResources();
                holder.binding.downloadCircleView.setColors(resources.getColor(R.color.light), resources.getColor(android.R.color.transparent));
                holder.binding.downloadCircleView.setProgress(event.getDownloadProgress().getProgress());
                return;
            case Completed:
                holder.binding.downloadCompleteView.setVisibility(View.VISIBLE);
                holder.binding.downloadCircleView.setVisibility(View.GONE);
                holder.binding.downloadCircleCenterImageView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public final void bindEventIcon(CameraEvent event, BindingViewHolder holder) {
        String eventType = event.getType();
        // Four type strings map to three fixed tinted icons. Any other type loads the snapshot
        // with one retry. The icon path never marks the id as loaded, so each attach sets the icon
        // again.
        switch (eventType) {
            case "pirDetected":
                bindIcon(holder, R.drawable.ic_infrared_event);
                break;
            case "audioCategorized":
            case "audioDetected":
                bindIcon(holder, R.drawable.ic_sound_event);
                break;
            case "vmdDetected":
                bindIcon(holder, R.drawable.ic_motion_event);
                break;
            default:
                loadSnapshot(holder, event, true);
                break;
        }
    }

    public final void bindIcon(BindingViewHolder holder, @DrawableRes int drawableResId) {
        holder.binding.imageEventPlaceholder.setVisibility(View.VISIBLE);
        holder.binding.imageEventPlaceholder.setBackgroundResource(R.drawable.bg_event_snapshot_light_gray);
        holder.binding.imageEventPlaceholder.setImageResource(drawableResId);
        // SRC_ATOP colors only the icon's opaque pixels with the light color, keeping the icon's
        // shape over the gray tile.
        holder.binding.imageEventPlaceholder.setColorFilter(ColorUtils.getColor(R.color.light), PorterDuff.Mode.SRC_ATOP);
    }
}
