/*
 * String constants for the JSON config file layout: the header section and its field names, the
 * data section name, platform names and single-letter patch operation codes. TuyaJson uses them to
 * build and read configs.
 */
package com.tuya.smart.android.tangram.model;

public final class Names {

    public static class FILE_SPEC_HEADER {

        public static final String NAME = "header";
        public static final String APP_VERSION = "appVersion";
        public static final String VERSION = "version";
        public static final String TYPE = "type";
        public static final String APP_ID = "appId";
        public static final String MODULE = "module";
        public static final String DATA_ID = "dataId";
    }

    public static class FILE_SPEC_DATA {

        public static final String NAME = "data";
    }

    public static class PLATFORM {
        public static final String ANDROID = "android";
        public static final String IOS = "iOS";
        public static final String WEB = "web";
    }

    public static class PATCH {
        public static final String INSERT = "i";
        public static final String CHANGE = "c";
        public static final String DELETE = "d";
    }
}
