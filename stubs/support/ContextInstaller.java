// Stand-in for the maker's ad/analytics SDK, which no registry serves: it keeps what it is given.
package support;

import android.content.Context;

public final class ContextInstaller {
    private static Context installed;

    public static void install(Context context) {
        installed = context;
    }

    public static Context getInstalled() {
        return installed;
    }
}
