package app.foreground;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Component callbacks that do nothing; subclasses override the ones they need.
 */
abstract class ComponentCallbacks2Adapter implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
