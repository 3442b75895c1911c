/*
 * Two Robolectric checks on the compiled resources: a fixed id value that the app's R and the
 * timeline library's R must both carry, and the splash layout inflating with its logo image found
 * and holding a drawable.
 */
package com.norlenex.nubo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources aapt builds keep the given ids, and a given layout inflates with its views found by R.id. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void givenIdsKeepTheirNumbers() {
        // Both assertions use the same constant, so passing them also shows that the app and
        // library R classes agree on this id.
        assertEquals(2131427860, R.id.divider_backlight);
        assertEquals(2131427860, com.brabevo.timeline.R.id.divider_backlight);
    }

    @Test
    public void layoutInflatesWithItsViews() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_splash_screen, null);
        ImageView logo = root.findViewById(R.id.eagle_eye_logo);
        assertNotNull(logo);
        assertNotNull(logo.getDrawable());
        assertTrue(context.getString(R.string.app_name).length() > 0);
    }
}
