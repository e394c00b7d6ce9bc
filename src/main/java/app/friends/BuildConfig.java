package app.friends;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "app.friends";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "0.7";
    public static final String DEFAULT_SERVER_URL = "https://server.example";
    public static final String GOOGLE_CLIENT_ID = "";
}
