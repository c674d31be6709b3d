// Stand-in for the maker's ad/analytics SDK, which no registry serves: it keeps what it is given.
// Its settings come from the maker's servers; here they hold what was set, disabled at first.
package config;

public final class AppSettings {
    private static final AppSettings instance = new AppSettings();
    private boolean enabled;

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
