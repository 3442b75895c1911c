/*
 * Builds a system BiometricPrompt with the app's title, subtitle, description and a Cancel button,
 * then starts it so results flow through BiometricCallbackAdapter to the given
 * FingerprintCallback. show() hands straight to authenticate(), so it carries that method's API 28
 * requirement.
 */
package app.auth.fingerprint;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.norlenex.nubo.R;

/**
 * The class needs API 23, but show() goes through authenticate, which needs API 28, so call
 * show() only on API 28 or higher.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class BiometricPromptBuilder {
    public final Context context;

    public BiometricPromptBuilder(@NonNull Context context) {
        this.context = context;
    }

    public void show(@NonNull FragmentManager fragmentManager,
                     @NonNull final FingerprintCallback callback) {
        authenticate(callback);
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public final void authenticate(@NonNull final FingerprintCallback callback) {
        // The subtitle string is a format pattern that receives the app name. Clicks on the
        // negative button are delivered on the main thread.
        final BiometricPrompt authPrompt = new BiometricPrompt.Builder(context)
                .setTitle(context.getString(R.string.FingerprintDialogTitle))
                .setSubtitle(String.format(context.getString(R.string.FingerprintDialogSubtitle),
                        context.getString(R.string.app_name)))
                .setDescription(context.getString(R.string.FingerprintDialogDescription))
                .setNegativeButton(context.getString(R.string.Cancel), context.getMainExecutor(),
                        (dialogInterface, index) -> onNegativeClick(callback, dialogInterface, index))
                .build();

        // Callbacks run on the main executor. The CancellationSignal is not stored, so this class
        // holds no handle to cancel the prompt after it starts.
        authPrompt.authenticate(
                new CancellationSignal(),
                context.getMainExecutor(),
                new BiometricCallbackAdapter(callback));
    }

    /**
     * Tapping Cancel reports onCanceled; the dialog and button index are ignored.
     */
    public static void onNegativeClick(FingerprintCallback callback,
                                       DialogInterface dialogInterface, int index) {
        callback.onCanceled();
    }
}
