/*
 * Drives swipe handling for zone cards through ItemTouchHelper, publishing each swiped holder on
 * swipeSubject rather than removing it. Selection, clearing and over-drawing act on the holder's
 * root view through the default UI helper. A swipe in progress is drawn at a third of the finger's
 * offset. Every holder passed in must be a ZoneViewHolder, since each view lookup casts to it.
 */
package ui.dashboard.zone;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.feature.zones.fragment.recycler.ZoneCardViewPager;

import io.reactivex.subjects.PublishSubject;

public class ZoneSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public static final int SWIPE_THRESHOLD = 3;

    public PublishSubject<RecyclerView.ViewHolder> swipeSubject = PublishSubject.create();

    public ZoneSwipeCallback(int dragDirs, int swipeDirs) {
        super( dragDirs, swipeDirs );
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always reports a move as done, without changing any data.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the selection ends, so only an actual
        // selection reaches the UI helper.
        if (viewHolder != null) {
            View view = getItemView( viewHolder );
            getDefaultUIUtil().onSelected( view );
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipeSubject.onNext( viewHolder );
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (canSwipe( viewHolder )) {
            // Zero flags turn off both drag and swipe for the card while its camera pager is
            // visible and past page 0, which leaves horizontal gestures to the pager. Otherwise
            // the directions given to the constructor apply.
            return 0;
        }
        return super.getMovementFlags( recyclerView, viewHolder );
    }

    public final View getItemView(RecyclerView.ViewHolder viewHolder) {
        return ((ZoneViewHolder) viewHolder).rootView;
    }

    public PublishSubject<RecyclerView.ViewHolder> getSwipeSubject() {
        return swipeSubject;
    }

    public final boolean canSwipe(RecyclerView.ViewHolder viewHolder) {
        ZoneViewHolder zoneVH = (ZoneViewHolder) viewHolder;
        ZoneCardViewPager cameraPager = zoneVH.cameraPager;
        return cameraPager.getVisibility() == View.VISIBLE && cameraPager.getCurrentItem() > 0;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = getItemView( viewHolder );
        getDefaultUIUtil().clearView( view );
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: a 300 px drag moves the card only 100 px. Only the item view is translated;
            // nothing is drawn through the UI helper in this case.
            viewHolder.itemView.setTranslationX( dX / SWIPE_THRESHOLD );
        } else {
            View view = getItemView( viewHolder );
            getDefaultUIUtil().onDraw( c, recyclerView, view, dX, dY, actionState, isCurrentlyActive );
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View view = getItemView( viewHolder );
        getDefaultUIUtil().onDrawOver( c, recyclerView, view, dX, dY, actionState, isCurrentlyActive );
    }

}
