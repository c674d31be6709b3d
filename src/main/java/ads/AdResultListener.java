package ads;

public interface AdResultListener {
    /**
     * The ad arrives untyped, so receivers must cast it themselves.
     */
    void onSuccess(Object ad);

    void onFailed(int errorCode, String error);
}
