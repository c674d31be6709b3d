// Stand-in for the maker's ad/analytics SDK keys, which are not part of this project.
package common;

public final class SdkKeys {
    public static final String APP_KEY = "stand-in-app-key";
    public static final String APP_ID = "stand-in-app-id";
}
