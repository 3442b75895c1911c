/*
 * Sets up the view for an incoming doorbell ring. The answer button pulses until answered, decline
 * finishes the hosting Activity, and answering completes the Completable from observeClose. Mic
 * toggles flip the base mute state, update the icon and the answer-with or answer-without sound
 * caption, and are pushed on muteSubject. The preview texture comes through a Single, at once if
 * the TextureView already has one, otherwise when it becomes available. hideControls needs
 * observeClose to have run first, because only observeClose assigns pulseAnimator.
 */
package app.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.Toast;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.databinding.ActivityDoorbellRingingBinding;

import streamer.SurfaceTextureAdapter;

public final class DoorbellCameraView extends CameraViewBase {
    public ObjectAnimator pulseAnimator;

    public DoorbellCameraView(Context context, ActivityDoorbellRingingBinding binding) {
        super(context, binding);
    }

    @Override
    public Observable<Integer> observeMuteButton(boolean cameraHasMic) {
        binding.textCameraMicDisabled.setVisibility(View.GONE);
        // The mic-disabled hint is always hidden here, and the returned stream completes at once
        // without items, so callers get no mute-button clicks.
        return Observable.empty();
    }

    @Override
    public void bindScreenshot(String fileName) {
        binding.btnTakeScreenshot.setOnClickListener(view -> onScreenshotClick(fileName, view));
    }

    @Override
    public Observable<Boolean> observeMicToggle(boolean enabled) {
        // The flag is applied as the initial mute state; the returned subject then emits the new
        // state after each click through onMicToggle.
        updateMicIcon(enabled);
        binding.btnMute.setOnClickListener(this::onMicToggle);
        return muteSubject;
    }

    @Override
    public void showSnapshot(long cameraId) {
        binding.imgSnapshot.setVisibility(View.VISIBLE);
        // A camera missing from the cache only raises a toast; the snapshot view is still made
        // visible and keeps whatever image it had.
        if(M2Application.getCameraCache().findCameraById(cameraId) == null){
            Toast.makeText(context, "Unable to load latest camera snapshot", Toast.LENGTH_SHORT).show();
        }
        else binding.imgSnapshot.setImageBitmap(M2Application.getCameraCache().findCameraById(cameraId).getThumbnail());
    }

    @Override
    public void updateMicIcon(boolean mute) {
        super.updateMicIcon(mute);

        binding.textMute.setVisibility(View.VISIBLE);
        binding.textMute.setText(mute ? R.string.AnswerCallWithoutSound: R.string.AnswerCallWithSound);
    }

    @Override
    public void showCameraName(String name) {
        binding.textTitle.setVisibility(View.VISIBLE);
        binding.textTitle.setText(String.format(context.getString(R.string.ANDROID_ALARM_DOORBELL), name));
    }

    @Override
    public void hideControls() {
        super.hideControls();
        // Ending the animator fires the listener added in observeClose, which resets the answer
        // button's scale to 1.
        pulseAnimator.end();
    }

    @Override
    public Completable observeClose() {
        binding.btnDecline.setOnClickListener(this::onCloseClick);

        // Scales the answer button to 1.3 over 310 ms and back, repeating without end, so it
        // pulses until hideControls ends it.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.btnAnswer,
                PropertyValuesHolder.ofFloat("scaleX", 1.3f),
                PropertyValuesHolder.ofFloat("scaleY", 1.3f));
        pulseAnimator.setDuration(310);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.start();
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                binding.btnAnswer.setScaleX(1f);
                binding.btnAnswer.setScaleY(1f);
            }
        });

        binding.btnAnswer.setVisibility(View.VISIBLE);
        // Each subscription replaces the answer button's click listener, and the Completable
        // completes on the first answer click of a live subscription.
        return Completable.create(this::subscribeClose);
    }

    @Override
    public Single<SurfaceTexture> getSurfaceTexture() {
        // Fast path: when the TextureView already holds a texture, no listener is installed.
        if (binding.texturePlayer.getSurfaceTexture() != null) return Single.just(binding.texturePlayer.getSurfaceTexture());

        return Single.create(this::subscribeTexture);
    }

    /**
     * The cast requires context to be an Activity; any other Context type makes it throw.
     */
    public final void onCloseClick(View view) {
        ((Activity) context).finish();
    }

    public final void subscribeClose(CompletableEmitter emitter) throws Exception {
        binding.btnAnswer.setOnClickListener(view -> emitCloseClick(emitter, view));
    }

    /**
     * Emits at once if the texture is available but still installs the listener; after onSuccess
     * the emitter reports disposed, so emitTexture drops any later callback.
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

    public static void emitCloseClick(CompletableEmitter emitter, View view) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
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
