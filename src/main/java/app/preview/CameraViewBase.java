/*
 * Holds the call-screen view logic shared by a doorbell ring screen and a live view. Both
 * subclasses drive the same ActivityDoorbellRingingBinding and fill in the abstract hooks for
 * closing, muting, the preview texture, snapshots and titles. The base keeps the mute state in
 * muted and publishes toggles through muteSubject, which hideControls completes. Screenshots copy
 * the current frame of texturePlayer into BitmapSaver, and fadeInOverlay flashes viewFlash as
 * feedback.
 */
package app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norlenex.nubo.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.databinding.ActivityDoorbellRingingBinding;

import app.media.bitmap.BitmapSaver;

public abstract class CameraViewBase {
    public static final int FADE_DURATION_MS = 100;

    public Context context;
    public ActivityDoorbellRingingBinding binding;
    /**
     * Subject returned by the subclasses' observeMicToggle; it emits only to current subscribers
     * and ignores any onNext after it has completed.
     */
    public Subject<Boolean> muteSubject = PublishSubject.create();
    public Animation fadeAnimation;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Current mute state; written only by updateMicIcon and read by the subclasses to flip it on
     * each mic click.
     */
    public boolean muted;

    public CameraViewBase(Context context, ActivityDoorbellRingingBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    public abstract Completable observeClose();

    public abstract Observable<Integer> observeMuteButton(boolean cameraHasMic);

    public abstract Single<SurfaceTexture> getSurfaceTexture();

    public abstract Observable<Boolean> observeMicToggle(boolean enabled);

    public abstract void showSnapshot(long cameraId);

    public abstract void bindScreenshot(final String fileName);

    public abstract void showCameraName(String name);

    public void hideControls() {
        binding.textCameraMicDisabled.setVisibility(View.GONE);
        binding.imgSnapshot.setVisibility(View.INVISIBLE);
        binding.btnTakeScreenshot.setVisibility(View.GONE);
        binding.textMute.setVisibility(View.GONE);
        binding.btnAnswer.setVisibility(View.GONE);
        // Completing the subject ends every mute stream handed out, so later mic toggles reach no
        // one.
        muteSubject.onComplete();
    }

    public void takeScreenshot(String fileName) {
        Bitmap source = binding.texturePlayer.getBitmap();

        BitmapSaver saver = new BitmapSaver(context, source, fileName);
        saver.save();
    }

    public void updateMicIcon(boolean mute) {
        muted = mute;
        // true selects the gray background and the mic-off icon, false the flavor background and
        // the mic-on icon.
        binding.btnMute.setBackground(context.getDrawable(muted ? R.drawable.bg_solid_circle_gray : R.drawable.bg_solid_circle_flavor));
        binding.btnMute.setImageDrawable(context.getDrawable(muted ? R.drawable.ic_mic_off : R.drawable.ic_mic_on));
    }

    public void fadeInOverlay() {
        // Built once and reused: alpha goes from 0 to 1 in 100 ms, then repeats once in reverse
        // back to 0, so a flash lasts about 200 ms; fillAfter keeps the final alpha of 0, so the
        // view stays transparent though VISIBLE.
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setDuration(FADE_DURATION_MS);
            fadeAnimation.setRepeatCount(1);
            fadeAnimation.setRepeatMode(Animation.REVERSE);
            fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnimation.setFillAfter(true);
        }

        binding.viewFlash.setVisibility(View.VISIBLE);
        binding.viewFlash.startAnimation(fadeAnimation);
    }
}
