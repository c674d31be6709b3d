package views;

import android.content.Context;

/**
 * The spinner a container shows while its native ad loads.
 */
public class NativeAdLoadingView extends AdLoadingView {

    public NativeAdLoadingView(Context context) {
        super(context);
    }
}
