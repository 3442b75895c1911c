/*
 * Wizard step that lists supported camera models in a RecyclerView through SupportedModelAdapter.
 * The models travel through the fragment arguments: newInstance stores them in a Bundle, onCreate
 * reads them back into models, and onCreateView hands that list to the adapter. Because of this,
 * the fragment must be created through newInstance. Next is disabled and a Back button is shown.
 */
package setup.supportedmodels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.setup.cloud_camera.supported_models.DisplayCameraModel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SupportedModelsFragment extends WizardStepFragment {

    public static final String EXTRA_MODELS = "SUPPORTED_MODELS";

    /**
     * Replaced in onCreate by the list from the arguments; the empty list only holds until then.
     */
    public List<DisplayCameraModel> models = new ArrayList<>();

    public static SupportedModelsFragment newInstance(ArrayList<DisplayCameraModel> models) {
        Bundle args = new Bundle();

        args.putParcelableArrayList(EXTRA_MODELS, models);

        SupportedModelsFragment frag = new SupportedModelsFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public int getStepType() {
        return 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading the Bundle here also restores the list when the system recreates the fragment,
        // since the arguments are kept across recreation.
        models = getArguments().getParcelableArrayList(EXTRA_MODELS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_wizard_supported_models, container, false);

        SupportedModelAdapter adapter = new SupportedModelAdapter(getContext(), models);

        RecyclerView modelList = theView.findViewById(R.id.list_supported_models);
        // A fixed size lets the list skip re-measuring itself when its items change.
        modelList.setHasFixedSize(true);
        modelList.setLayoutManager(new LinearLayoutManager(getContext()));
        modelList.setAdapter(adapter);

        return theView;
    }

    @Override
    public int getTitleRes() {
        return R.string.SupportedModels;
    }
}
