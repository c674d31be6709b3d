// Stand-in for the maker's ad/analytics SDK, which no registry serves: it keeps what it is given.
package startup;

import android.app.Application;

public final class AppStartup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
