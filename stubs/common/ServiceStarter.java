// Stand-in for the maker's ad/analytics SDK, which no registry serves: it keeps what it is given.
package common;

import android.content.Context;

public final class ServiceStarter {
    private static int startedMode = -1;
    private final Context context;

    public ServiceStarter(Context context) {
        this.context = context;
    }

    public void start(int mode) {
        startedMode = mode;
    }

    /**
     * The mode of the last start, or -1 while nothing has started.
     */
    public static int getStartedMode() {
        return startedMode;
    }
}
