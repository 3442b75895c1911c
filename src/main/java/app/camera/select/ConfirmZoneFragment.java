/*
 * Wizard step that asks the user to confirm moving a set of cameras into a named zone. newInstance
 * packs the container width, the zone name and the camera ids into arguments. onCreate resolves
 * those ids through the camera cache, and onCreateView fills the title and message with the zone
 * name and shows the cameras in a thumbnail grid. The two buttons complete separate
 * CompletableSubjects, which callers observe through getConfirmCompletable and
 * getCancelCompletable.
 */
package app.camera.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import app.data.CameraCache;
import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

import ui.dashboard.zone.SpacingItemDecoration;
import ui.dashboard.zone.ThumbnailSizer;

import java.util.ArrayList;
import java.util.List;

public class ConfirmZoneFragment extends WizardStepFragment {


    /**
     * Width of the area that hosts the grid, passed to CameraThumbnailAdapter to size the tiles.
     */
    public final static String ARG_WIDTH = "WIDTH";
    public int containerWidth;

    public final static String ARG_CAMERA_IDS = "CAMERA_IDS";

    public String zoneName;
    public List<Camera2> cameras;

    /**
     * Each subject can complete only once: after the first click, further clicks have no effect,
     * and late subscribers receive the completion immediately.
     */
    public CompletableSubject confirmSubject = CompletableSubject.create();
    public CompletableSubject cancelSubject = CompletableSubject.create();

    public ConfirmZoneFragment() {

        // Required empty public constructor
    }

    /**
     * Boxed ids are copied into a primitive long array because that is what putLongArray stores. A
     * null element in the list would throw NullPointerException when unboxed. Example: [5, 9]
     * becomes {5, 9} in the same order.
     */
    public static ConfirmZoneFragment newInstance(int containerWidth, String zoneName, ArrayList<Long> cameras) {
        Bundle args = new Bundle();
        args.putInt(ARG_WIDTH, containerWidth);
        args.putString("ZONE_NAME", zoneName);
        long[] ids = new long[cameras.size()];
        int i = 0;
        for (Long id : cameras) {
            ids[i++] = id;
        }
        args.putLongArray(ARG_CAMERA_IDS, ids);
        ConfirmZoneFragment fragment = new ConfirmZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onConfirmClicked(View v) {
        confirmSubject.onComplete();
    }

    private void onCancelClicked(View v) {
        cancelSubject.onComplete();
    }

    @Override
    public int getStepType() {
        return -1;
    }

    @Override
    public int getTitleRes() {
        return R.string.ConfirmZone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerWidth = getArguments().getInt(ARG_WIDTH);
        zoneName = getArguments().getString("ZONE_NAME");
        long[] ids = getArguments().getLongArray(ARG_CAMERA_IDS);
        // The id array is required, so creating the fragment without newInstance fails here
        // instead of showing an empty grid.
        if (ids == null) {
            throw new IllegalStateException("No camera IDs are passed to fragment");
        }
        final CameraCache cache = M2Application.getCameraCache();
        cameras = new ArrayList<>();

        // Cameras keep the order of the ids, and the grid shows them in that order.
        for (long id : ids) {
            cameras.add(cache.findCameraById(id));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup root, Bundle data) {

        View view = inflater.inflate(R.layout.fragment_confirm_zone, root, false);

        TextView titleLabel = (TextView) view.findViewById(R.id.label_title);
        // Both strings are format patterns that take the zone name as their single argument.
        titleLabel.setText(String.format(getString(R.string.MoveTheseCamerasToZone), zoneName));

        TextView instructionsLabel = (TextView) view.findViewById(R.id.label_message);
        instructionsLabel.setText(String.format(getString(R.string.ByConfirmingAllTheseCamerasAreRemovedFromOldZoneAndAddedToNewZone),
                zoneName));

        CameraThumbnailAdapter thumbnailAdapter = new CameraThumbnailAdapter(containerWidth);
        thumbnailAdapter.setCameras(cameras);
        // Stable ids rely on the adapter returning camera ids from getItemId.
        thumbnailAdapter.setHasStableIds(true);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.grid_thumbs);
        recyclerView.setAdapter(thumbnailAdapter);
        recyclerView.setLayoutManager(
                new GridLayoutManager(M2Application.getContext(), cameras.size() < 4 ? cameras.size() : 4, RecyclerView.VERTICAL, false));

        // Spacing is added only when no decoration is present yet, so the same list never gets it
        // twice.
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) == null) {
            recyclerView.addItemDecoration(
                    new SpacingItemDecoration(ThumbnailSizer.ZONE_CARD_SPACING, true));
        }



        Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        return view;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    public Completable getCancelCompletable() {
        return cancelSubject;
    }

    public Completable getConfirmCompletable() {
        return confirmSubject;
    }

}
