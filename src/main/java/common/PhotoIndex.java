package common;

/**
 * The page the photo viewer shows now.
 */
public final class PhotoIndex {
    private static int current;

    public static int getCurrent() {
        return current;
    }

    static void setCurrent(int position) {
        current = position;
    }
}
