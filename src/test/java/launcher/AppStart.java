package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlenex.nubo.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The host's part of starting the app (see README, "Start the app"): Robolectric creates the manifest's Application,
 * the stand-in server is started and the app's server setting pointed at it, then the launcher activity of the
 * manifest is started and each activity that the app starts in turn, driven on the main looper until idle, as
 * Android's activity manager would. Prints the screen it lands on (class and visible texts) and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        for (int hops = 0; hops < 12; hops++) {
            StandInApp.idle(1500);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("[app] " + activity.getClass().getName() + " -> " + next.getComponent().getClassName());
            activity = launch(next);
        }
        StandInApp.idle(1500);
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("[app] stand-in server: " + server.url());
        System.out.println("[app] screen: " + activity.getClass().getName());
        for (String t : texts) System.out.println("[app]   " + t);
        File png = new File(System.getProperty("app.png", "target/app-start.png"));
        writePng(root, png);
        System.out.println("[app] picture: " + png.getAbsolutePath());
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
