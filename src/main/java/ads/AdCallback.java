/*
 * Receives the events of one ad as it loads, fails, progresses or closes.
 */
package ads;

public interface AdCallback {
    void onAdLoaded();

    void onAdFailed(int errorCode, String error);

    void onAdProgress(int progress);

    void onAdClosed();
}
