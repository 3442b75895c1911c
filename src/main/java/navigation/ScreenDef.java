/*
 * Int codes for each screen the navigator can open, checked by the source-retained annotation on
 * int parameters and fields.
 */
package navigation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ScreenDef {
    int SPLASH = 0;
    int HOME = 1;
    int NO_CAMERA = 2;
    int WELCOME = 3;
    int NO_INTERNET = 4;
    int SERVER_UNAVAILABLE = 5;
    int ZONES_DASHBOARD = 6;
    int ZONE_WIZARD = 7;
    int FIRST_SCREEN = 8;

}
