/*
 * Shows two buttons for choosing a regional model and reports the choice to modelConsumer as the
 * string "EU" or "US". modelConsumer must be set through setModelConsumer before either button is
 * tapped. The fragment keeps no other state.
 */
package setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.CameraFragment;

import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import consumer.ItemConsumer;

public class ModelSelectFragment extends CameraFragment {

    public ItemConsumer<String> modelConsumer;

    private void onEuClicked(View view) {
        modelConsumer.accept("EU");
    }

    private void onUsClicked(View view) {
        modelConsumer.accept("US");
    }

    /**
     * Returns this, so the call can be chained after newInstance().
     */
    public ModelSelectFragment setModelConsumer(ItemConsumer<String> modelConsumer) {
        this.modelConsumer = modelConsumer;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_select_model, container, false);

        // Each tap calls the consumer again, so repeated taps deliver the same choice more than
        // once.
        theView.findViewById(R.id.btn_eu_model).setOnClickListener(this::onEuClicked);
        theView.findViewById(R.id.btn_us_model).setOnClickListener(this::onUsClicked);

        return theView;
    }

    public static ModelSelectFragment newInstance() {
        return new ModelSelectFragment();
    }
}
