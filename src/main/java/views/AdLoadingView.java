package views;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner a container shows while its ad loads.
 */
public class AdLoadingView extends ProgressBar {

    public AdLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
