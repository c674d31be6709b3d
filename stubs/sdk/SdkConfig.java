// Stand-in for the maker's ad/analytics SDK, which no registry serves: it keeps what it is given.
package sdk;

import android.content.Context;

public final class SdkConfig {
    private static SdkConfig current;
    private Context context;
    private boolean debug;
    private String appName;
    private String[] appKeys;
    private String[] appIds;
    private String channel;

    public static SdkConfig create() {
        return new SdkConfig();
    }

    /**
     * The configuration that init() made current, or null before.
     */
    public static SdkConfig getCurrent() {
        return current;
    }

    public SdkConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SdkConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SdkConfig setAppKeys(String... appKeys) {
        this.appKeys = appKeys;
        return this;
    }

    public SdkConfig setAppIds(String... appIds) {
        this.appIds = appIds;
        return this;
    }

    public SdkConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public void init() {
        current = this;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public String[] getAppKeys() {
        return appKeys;
    }

    public String[] getAppIds() {
        return appIds;
    }

    public String getChannel() {
        return channel;
    }
}
