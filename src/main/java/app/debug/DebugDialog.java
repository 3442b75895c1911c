/*
 * Debug dialog for viewing and switching the server configuration. When it is built, it shows the
 * stored configuration. Tapping an environment toggle checks only that toggle and fills the fields
 * from that environment's preset. OK builds a configuration from the edited fields, stores it and
 * closes the dialog, while Cancel closes it without storing anything. Nothing reaches the store
 * until OK is pressed.
 */
package app.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.config2.ServerConfiguration;
import app.config2.ServerEnvironments;
import app.databinding.DebugDialogBinding;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;

public class DebugDialog extends Dialog {

    /**
     * Environment codes passed to selectEnvironment; each one matches one of the three toggle
     * buttons.
     */
    public static final int ENV_TEST = 1;
    public static final int ENV_ACCEPTANCE = 2;
    public static final int ENV_PRODUCTION = 3;

    public DebugDialogBinding binding;

    public DebugDialog(@NonNull Context context) {
        super(context, R.style.DebugDialog);

        // Inflated with a null parent and without attaching, so setContentView below makes the
        // layout root the dialog content.
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.dialog_debug, null, false);

        setContentView(binding.getRoot());

        // Fields are filled from the stored configuration first, so the dialog opens showing what
        // is saved before any toggle is touched.
        loadSavedConfiguration();
        bindClickListeners();
    }

    public final void showConfiguration(ServerConfiguration serverConfiguration) {
        binding.editIp.setText(serverConfiguration.getServerAddress());
        binding.editPort.setText(serverConfiguration.getServerPort());
        binding.editWebsite.setText(serverConfiguration.getAccountAddress());

        binding.switchHttps.setChecked(serverConfiguration.isHttpsEnabled());
    }

    public final ServerConfiguration readConfiguration() {
        // Production is checked first, then acceptance; if neither is checked the testing preset
        // is returned, even when the test toggle is unchecked too.
        if (binding.toggleProduction.isChecked()) {
            return ServerEnvironments.ENVIRONMENTS.getProductionConfiguration();
        } else if (binding.toggleAcceptance.isChecked()) {
            return ServerEnvironments.ENVIRONMENTS.getAcceptanceConfiguration();
        } else {
            return ServerEnvironments.ENVIRONMENTS.getTestingConfiguration();
        }
    }

    public final void loadSavedConfiguration() {
        ServerConfiguration serverConfiguration = M2Application.getServerConfigStore().getConfiguration();
        showConfiguration(serverConfiguration);
    }

    public final void bindClickListeners() {
        binding.toggleTest.setOnClickListener(this::onTestEnvClicked);
        binding.toggleAcceptance.setOnClickListener(this::onAcceptanceEnvClicked);
        binding.toggleProduction.setOnClickListener(this::onProductionEnvClicked);

        binding.btnOk.setOnClickListener(this::onSaveClicked);
        binding.btnCancel.setOnClickListener(this::onCancelClicked);
    }

    public final void onTestEnvClicked(View view) {
        selectEnvironment(DebugDialog.ENV_TEST);
    }

    public final void onAcceptanceEnvClicked(View view) {
        selectEnvironment(DebugDialog.ENV_ACCEPTANCE);
    }

    public final void onProductionEnvClicked(View view) {
        selectEnvironment(DebugDialog.ENV_PRODUCTION);
    }

    public final void onSaveClicked(View view) {
        saveConfiguration();
    }

    public final void onCancelClicked(View view) {
        dismiss();
    }

    public final void saveConfiguration() {
        ServerConfiguration serverConfiguration = ServerConfiguration.create(
                binding.editIp.getText().toString().trim().replaceAll(" ", ""),
                binding.editPort.getText().toString().replaceAll(" ", ""),
                binding.editWebsite.getText().toString().trim().replaceAll(" ", ""),
                "https://start.example/camera/NewLogin.aspx",
                binding.switchHttps.isChecked()
        );
        // The store is written before dismiss, so the dialog closes only once the new
        // configuration is set.
        M2Application.getServerConfigStore().setConfiguration(serverConfiguration);
        dismiss();
    }

    /**
     * Exactly the matching toggle ends up checked and the other two unchecked, because
     * readConfiguration reads the toggle states. An unknown code unchecks all three and so yields
     * the testing preset.
     */
    public final void selectEnvironment(int environment) {
        binding.toggleTest.setChecked(environment == ENV_TEST);
        binding.toggleAcceptance.setChecked(environment == ENV_ACCEPTANCE);
        binding.toggleProduction.setChecked(environment == ENV_PRODUCTION);
        ServerConfiguration serverConfiguration = readConfiguration();
        showConfiguration(serverConfiguration);
    }
}
