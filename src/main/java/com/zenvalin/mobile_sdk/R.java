package com.zenvalin.mobile_sdk;

/**
 * Wrapper class for application resources.
 */
public final class R {

    private R() {}

    /**
     * String identifiers for this application.
     */
    public static final class string {

        private string() {}

        public static int app_name = 2131952629;
    }

    /**
     * Raw data identifiers for this application.
     */
    public static final class raw {

        private raw() {}

        public static int nubo_cam = 2131886104;
    }
}
