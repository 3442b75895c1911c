package ui.dashboard.zone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.klinker.android.peekview.PeekViewActivity;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.zones.fragment.recycler.CameraThumbnailsRecyclerView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import app.api.model.Camera2;

import app.logging.LogUtil;

/**
 * Splits a camera list into pages of ThumbnailSizer.PAGE_SIZE grid cells, each page being a
 * RecyclerView whose CameraThumbnailAdapter shows one slice. When any camera is offline, page 0
 * gives its first cell to an offline summary tile, and every later page's slice shifts back by one
 * camera. Clicks from each page's adapter are forwarded into one pageClicks stream, and taps on
 * empty grid space emit ID_NONE. Each page subscription is tracked both in disposables and as a
 * tag on its RecyclerView, so destroyItem can release one page and disposing the pageClicks
 * subscriber releases all of them.
 */
public class CameraPagerAdapter extends PagerAdapter {

    public static final String TAG = "CameraThumbnailsPagerAd";

    public final PublishSubject<Long> pageClicks = PublishSubject.create();

    /**
     * Not final because resetDisposables replaces it rather than only clearing it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public final LayoutInflater inflater;

    public final List<Camera2> cameras;

    public final int pageCount;

    public final int totalItems;

    public final int offlineCount;

    public final int offlineOffset;

    public PeekViewActivity activity;

    /**
     * Worked case with PAGE_SIZE 8: 10 cameras with 3 offline give offlineOffset 1, totalItems 11
     * and pageCount (11 + 7) / 8 = 2. No cameras and none offline still give one empty page.
     */
    public CameraPagerAdapter(@NonNull PeekViewActivity activity, @NonNull List<Camera2> cameras, int offlineCount) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.cameras = cameras;
        this.offlineCount = offlineCount;
        // Offset total position with offline camera view if required
        this.offlineOffset = (offlineCount > 0) ? 1 : 0;
        // Total items including the offline cameras view
        this.totalItems = cameras.size() + offlineOffset;
        // One page per started PAGE_SIZE items, and at least one page
        this.pageCount = Math.max(1, (totalItems + ThumbnailSizer.PAGE_SIZE - 1) / ThumbnailSizer.PAGE_SIZE);
    }

    public Observable<Long> getPageClicks() {
        // Disposing the returned stream's subscriber disposes every page subscription and starts a
        // fresh container. The subject itself stays open for later subscribers.
        return pageClicks.doOnDispose( this::resetDisposables );
    }

    public final void onEmptyAreaTapped() {
        pageClicks.onNext( CameraThumbnailAdapter.ID_NONE );
    }

    public final void resetDisposables() throws Exception {
        // A disposed CompositeDisposable immediately disposes anything added to it later, so pages
        // bound after a reset need a new container.
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    public final void bindAdapter( RecyclerView recyclerView, List<Camera2> cameras, int position ) {
        CameraThumbnailAdapter adapter;
        // An adapter is created only for a view that has none. Otherwise the existing one is
        // assumed to be a CameraThumbnailAdapter and is reused.
        if ( recyclerView.getAdapter() != null ) {
            adapter = (CameraThumbnailAdapter) recyclerView.getAdapter();
        } else {
            adapter = createAdapter();
            recyclerView.setAdapter( adapter );
        }
        // Only page 0 carries the offline tile, so other pages pass a count of zero and show
        // cameras only.
        int offlineCount = position == 0 ? this.offlineCount : 0;
        adapter.setCameras( cameras, offlineCount );
        // Every bind adds a subscription, released when its page is destroyed or resetDisposables runs.
        Disposable clicks = adapter.getClicks().subscribe( pageClicks::onNext );
        disposables.add( clicks );
        // The tag key reuses the view's id resource, and destroyItem reads it back to find this
        // page's subscription.
        recyclerView.setTag( R.id.recycler_camera_thumbnails, clicks );
    }

    public final void ensureItemDecoration( RecyclerView recyclerView ) {
        // Adds the spacing only once per RecyclerView, so repeated calls don't stack offsets.
        if ( recyclerView.getItemDecorationCount() == 0 ) {
            recyclerView.addItemDecoration( new SpacingItemDecoration( ThumbnailSizer.ZONE_CARD_SPACING, true ) );
        }
    }

    public final void ensureGridLayout( RecyclerView recyclerView ) {
        // Assumes any existing layout manager is a GridLayoutManager. Either way the grid ends up
        // with MAX_COLUMNS spans.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if ( layoutManager == null ) {
            recyclerView.setLayoutManager( createLayoutManager( ThumbnailSizer.MAX_COLUMNS ) );
        } else {
            layoutManager.setSpanCount( ThumbnailSizer.MAX_COLUMNS );
        }
    }

    @Override
    public void destroyItem( @NonNull ViewGroup container, int position, @NonNull Object object ) {
        try {
            View list = ( (View) object ).findViewById( R.id.recycler_camera_thumbnails );
            Object clicks = list != null ? list.getTag( R.id.recycler_camera_thumbnails ) : null;
            if ( clicks instanceof Disposable ) {
                // The subscription is removed from the composite as well as disposed, so the
                // composite doesn't keep holding destroyed pages.
                disposables.remove( (Disposable) clicks );
                ( (Disposable) clicks ).dispose();
            }
            container.removeView( (View) object );
        } catch (Exception e ) {
            // Guard against thrown exception whilst attempting to clear pager view
            LogUtil.logError(TAG, "destroyItem()::Failed to destroy item and clear it's resources", e );
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem( @NonNull ViewGroup container, int position ) {
        View pageRoot = inflater.inflate( R.layout.page_camera_thumbnails, container, false );

        List<Camera2> pageCameras;

        if (position == 0) {
            // Add all cameras if total items on first page is smaller than page size (inc. aggregate
            // offline cameras)
            int firstPageTotal = (totalItems > ThumbnailSizer.PAGE_SIZE)
                    ? ThumbnailSizer.PAGE_SIZE - offlineOffset
                    : cameras.size();
            // With 10 cameras and 3 offline, totalItems 11 exceeds 8, so page 0 takes cameras 0 to
            // 6 and the offline tile fills the eighth cell. With 5 cameras and some offline,
            // totalItems is 6, so all 5 fit.
            pageCameras = new ArrayList<>( cameras.subList(
                    0,
                    firstPageTotal ) );
        } else {
            // Create page for other positions
            int pageStart = position * ThumbnailSizer.PAGE_SIZE - offlineOffset;
            // Continuing 10 cameras with 3 offline: page 1 starts at 8 - 1 = 7, only 3 cameras
            // remain, so it ends at 7 + 11 % 8 = 10. With 16 cameras and none offline, page 1 has
            // exactly 8 left and ends at 16.
            int pageEnd = ( cameras.size() - pageStart >= ThumbnailSizer.PAGE_SIZE )
                    ? pageStart + ThumbnailSizer.PAGE_SIZE// Handle perfect multiple or end of items
                    : pageStart + ( totalItems % ThumbnailSizer.PAGE_SIZE );

            pageCameras = new ArrayList<>( cameras.subList(
                    pageStart,
                    pageEnd ) );
        }
        // Binding happens before addView, so the RecyclerView already has its layout manager,
        // decoration and adapter when it is attached.
        bindPage( pageRoot, pageCameras, position );
        container.addView( pageRoot );
        return pageRoot;
    }

    @Override
    public boolean isViewFromObject( @NonNull View view, @NonNull Object object ) {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    public final void bindPage( View pageRoot, List<Camera2> cameras, int position ) {
        CameraThumbnailsRecyclerView listView = pageRoot.findViewById( R.id.recycler_camera_thumbnails );

        ensureGridLayout( listView );
        ensureItemDecoration( listView );
        bindAdapter( listView, cameras, position );

        // Taps that hit no thumbnail reach onEmptyAreaTapped, which emits ID_NONE.
        listView.setOnNoChildClickListener( this::onEmptyAreaTapped );
    }

    @NonNull
    public final CameraThumbnailAdapter createAdapter() {
        CameraThumbnailAdapter adapter = new CameraThumbnailAdapter( true, this.activity );
        // Stable ids come from getItemId, where cameras keep their camera id and the offline tile
        // keeps a fixed id.
        adapter.setHasStableIds( true );
        return adapter;
    }

    @NonNull
    public final GridLayoutManager createLayoutManager( int spanCount ) {
        // Built with the application context, vertical and not reversed.
        return new GridLayoutManager( M2Application.getContext(), spanCount, RecyclerView.VERTICAL, false );
    }
}
