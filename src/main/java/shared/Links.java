package shared;

/**
 * The addresses of the pages shipped with the app.
 */
public final class Links {
    public static final String PRIVACY_POLICY = "file:///android_asset/privacy_policy.html";
    public static final String TERMS_OF_SERVICE = "file:///android_asset/terms_of_service.html";
}
