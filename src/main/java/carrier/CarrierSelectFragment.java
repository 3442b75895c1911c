/*
 * Shows the first carrier of a carrier list, with its country and name, and lets the user either
 * continue with that carrier's first access point name or ask for another screen. newInstance puts
 * the list into the arguments, onCreate reads it back, and onCreateView inflates the layout and
 * binds it. A continue tap starts the button's loading state and passes the APN to apnConsumer.
 * onPause stops the loading state.
 */
package carrier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.norlenex.nubo.R;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import app.camera.ui.CameraFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import consumer.ItemConsumer;

public class CarrierSelectFragment extends CameraFragment {
    public static final String ARG_CARRIER_LIST = "CarrierList";
    public static final String KEY_MOBILE_OPTION = "MobileOption";
    public List<Carrier> carriers;
    public ItemConsumer<AccessPointName> apnConsumer;
    public LoadingButtonView continueButton;

    public static CarrierSelectFragment newInstance(ArrayList<Carrier> carrierList) {
        CarrierSelectFragment carrierSelectFragment = new CarrierSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_CARRIER_LIST, carrierList);
        carrierSelectFragment.setArguments(bundle);
        return carrierSelectFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment created any other way has none to read.
        carriers = getArguments().getParcelableArrayList(ARG_CARRIER_LIST);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_mobile_detected, container, false);
        bindCarrier(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (continueButton != null) {
            // Stops the loading state started in selectApn, so the button is not left spinning
            // when the user comes back. The null check covers a bind that returned early.
            continueButton.stopLoading(true);
        }
    }

    public final void onContinueClicked(Carrier carrier, View v) {
        // Only the first access point name is used. bindCarrier wires this click only after
        // checking that at least one exists.
        selectApn(carrier.getAccessPointNames()[0]);
    }

    public final void onSelectOtherCarrierClicked(View v) {
        // Hands navigation to the listener inherited from CameraFragment, asking for screen 14.
        listener.goToScreen(14);
    }

    public final void selectApn(AccessPointName accessPointName) {
        continueButton.startLoading();
        // apnConsumer is used without a null check, so setApnConsumer must be called before the
        // user can tap continue.
        apnConsumer.accept(accessPointName);
    }
    public CarrierSelectFragment setApnConsumer(ItemConsumer<AccessPointName> apnConsumer) {
        this.apnConsumer = apnConsumer;
        return this;
    }

    public final void bindCarrier(View v) {
        // Needs a non-empty list and displays only its first carrier. A null carrier, or one with
        // no access point names, returns before anything is bound, leaving continueButton null and
        // both buttons without handlers.
        Carrier carrier = carriers.get(0);
        if (carrier == null || carrier.getAccessPointNames().length <= 0) {
            return;
        }
        TextView countryTextView = v.findViewById(R.id.country_value);
        TextView carrierTextView = v.findViewById(R.id.carrier_value);

        countryTextView.setText(carrier.getCountryIso());
        carrierTextView.setText(carrier.getName());

        continueButton = v.findViewById(R.id.continue_button);
        // The lambda captures the bound carrier, so a tap always continues with the carrier shown.
        continueButton.setOnClickListener(v1 ->  {
                onContinueClicked(carrier, v1);
        });
        v.findViewById(R.id.select_other_carrier).setOnClickListener(v1 -> {
                onSelectOtherCarrierClicked(v1);
        });
    }
}
