package ads;

public interface AdResultListener<T> {
    /**
     * The ad arrives typed as the listener declares it, so receivers need no cast.
     */
    void onSuccess(T ad);

    void onFailed(int errorCode, String error);
}
