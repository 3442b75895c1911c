package transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Fades each walkthrough page with its distance from the centre, so the background colour that
 * the activity blends between pages shows through while swiping. A centred page is opaque and a
 * page one full width away is transparent.
 */
public class PageColorTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - distance);
    }
}
