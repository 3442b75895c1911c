/*
 * Sets up the same call-screen layout for live viewing instead of a ring: the answer button is
 * hidden, close never completes, and the decline button finishes the hosting Activity. Several
 * hooks reshape the layout at runtime with ConstraintSet, stretching the preview to full height
 * and moving the mute and screenshot buttons. Mute state lives in the base class and every change
 * shows a toast, while clicks on the mic-disabled hint are published separately on muteClicks.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;

import com.norlenex.nubo.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import app.databinding.ActivityDoorbellRingingBinding;

import streamer.SurfaceTextureAdapter;

public class LiveCameraView extends CameraViewBase {
    /**
     * Emits 0 for each click on the mic-disabled hint; the value carries nothing beyond the click
     * itself.
     */
    public final Subject<Integer> muteClicks = PublishSubject.create();

    public LiveCameraView(Context context, ActivityDoorbellRingingBinding binding) {
        super(context, binding);
    }

    @Override
    public Observable<Integer> observeMuteButton(boolean cameraHasMic) {
        // The hint is shown and made clickable only when cameraHasMic is true; otherwise it is
        // hidden and the returned stream never emits.
        binding.textCameraMicDisabled.setVisibility(cameraHasMic ? View.VISIBLE : View.GONE);
        if (cameraHasMic) {
            binding.textCameraMicDisabled.setOnClickListener(this::onMuteClick);
        }

        return muteClicks;
    }

    @Override
    public void bindScreenshot(String fileName) {
        // Clones the current constraints, clears the top anchor, then pins the screenshot button
        // to both parent top and parent bottom with the same 12dp margin, which centers it
        // vertically; 0 is the parent id.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.layoutRoot);
        constraintSet.clear(R.id.btn_take_screenshot, ConstraintSet.TOP);
        constraintSet.connect(R.id.btn_take_screenshot, ConstraintSet.TOP, 0,
                ConstraintSet.TOP, context.getResources().getDimensionPixelSize(R.dimen.standard_12dp)
        );
        constraintSet.connect(R.id.btn_take_screenshot, ConstraintSet.BOTTOM, 0,
                ConstraintSet.BOTTOM, context.getResources().getDimensionPixelSize(R.dimen.standard_12dp)
        );
        constraintSet.applyTo(binding.layoutRoot);
        binding.btnTakeScreenshot.setBackground(context.getDrawable(R.color.transparent));
        binding.btnTakeScreenshot.setOnClickListener(view -> onScreenshotClick(fileName, view));
    }

    @Override
    public Observable<Boolean> observeMicToggle(boolean enabled) {
        // Re-anchors the mute button's bottom to the parent bottom with a 24dp margin before
        // wiring its click.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.layoutRoot);
        constraintSet.clear(R.id.btn_mute, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.btn_mute, ConstraintSet.BOTTOM, 0,
                ConstraintSet.BOTTOM, context.getResources().getDimensionPixelSize(R.dimen.standard_24dp)
        );
        constraintSet.applyTo(binding.layoutRoot);

        // The flag becomes the initial mute state, so this call also shows the muted or
        // microphone-on toast once when the stream is requested.
        updateMicIcon(enabled);
        binding.textMute.setVisibility(View.GONE);
        binding.btnMute.setOnClickListener(this::onMicToggle);

        return muteSubject;
    }

    @Override
    public void showSnapshot(long cameraId) {
        // This view never shows the stored snapshot, and the camera id is ignored.
        binding.imgSnapshot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateMicIcon(boolean mute) {
        super.updateMicIcon(mute);
        String mutedToastMessage = context.getString(mute ? R.string.PhoneMicrophoneMuted : R.string.PhoneMicrophoneOn);
        Toast.makeText(context, mutedToastMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCameraName(String name) {
        binding.textTitle.setVisibility(View.GONE);
    }

    @Override
    public Completable observeClose() {
        binding.btnDecline.setOnClickListener(this::onCloseClick);
        binding.btnAnswer.setVisibility(View.GONE);
        // The returned Completable never completes, so anything waiting on close keeps waiting
        // until the Activity finishes.
        return Completable.never();
    }

    @Override
    public Single<SurfaceTexture> getSurfaceTexture() {
        // The layout change runs at call time; clearing both vertical anchors and pinning them to
        // the parent with zero margin stretches the preview to the full height.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.layoutRoot);
        constraintSet.clear(R.id.texture_player, ConstraintSet.TOP);
        constraintSet.clear(R.id.texture_player, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.texture_player, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.texture_player, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo(binding.layoutRoot);

        // There is no fast path here: the texture always arrives through a subscription, at once
        // if available, otherwise through the listener.
        return Single.create(this::subscribeTexture);
    }

    /**
     * The cast requires context to be an Activity, or it throws.
     */
    public final void onCloseClick(View view) {
        ((Activity) context).finish();
    }

    public final void onMuteClick(View view) {
        muteClicks.onNext(0);
    }

    /**
     * After the first onSuccess the emitter counts as disposed, so emitTexture ignores the
     * listener's later callback.
     */
    public final void subscribeTexture(SingleEmitter<SurfaceTexture> emitter) throws Exception {
        if (binding.texturePlayer.isAvailable() && !emitter.isDisposed()) {
            emitter.onSuccess(binding.texturePlayer.getSurfaceTexture());
        }

        binding.texturePlayer.setSurfaceTextureListener(new SurfaceTextureAdapter(surfaceTexture -> emitTexture(emitter, surfaceTexture)));
    }

    public static void emitTexture(SingleEmitter<SurfaceTexture> emitter, SurfaceTexture texture) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(texture);
        }
    }

    public final void onMicToggle(View view) {
        updateMicIcon(!muted);
        muteSubject.onNext(muted);
    }

    public final void onScreenshotClick(String fileName, View view) {
        fadeInOverlay();
        takeScreenshot(fileName);
    }
}
