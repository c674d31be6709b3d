/*
 * Builds dialogs in code from SheetItem buttons. showSheet stacks the buttons at the bottom of the
 * screen, and showAlert puts a message over two side-by-side buttons in the centre. Both go
 * through show, which closes any dialog this instance still holds, applies the shared Options and
 * fades the content in. Options are read when a dialog is built, so they must be set before the
 * show call they should affect. Every button dismisses the current dialog before it runs its
 * item's listener.
 */
package shared;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of buttons at the bottom of the screen, or a two-button alert. A tap on any button
 * closes the dialog, then calls that button's listener.
 */
public class ActionSheet {
    private final Activity activity;
    private final Options options = new Options();
    /**
     * The dialog shown last; show replaces it and the buttons dismiss it, so one instance has at
     * most one dialog open.
     */
    private Dialog dialog;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live settings object, so its chained setters change every later dialog.
     */
    public Options options() {
        return options;
    }

    /**
     * The items stand in a column in their given order; an item marked as cancel stands apart at
     * the bottom. An empty title shows none.
     */
    public void showSheet(String title, boolean cancelOnTouchOutside, SheetItem[] items) {
        // The title and ordinary items go in this column; cancel items go in the second one, which
        // is placed below it.
        LinearLayout column = column(LinearLayout.VERTICAL);
        LinearLayout cancel = column(LinearLayout.VERTICAL);
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.GRAY);
            column.addView(titleView);
        }
        // With items A, cancel C and B, A and B land in the main column in that order and C sits
        // alone in the cancel column.
        for (SheetItem item : items) {
            (item.cancel ? cancel : column).addView(button(item), matchWidth(0));
        }
        LinearLayout content = column(LinearLayout.VERTICAL);
        content.addView(column, matchWidth(0));
        // The cancel column is added only when it holds items, so a sheet without one has no empty
        // block and no 8 dp gap.
        if (cancel.getChildCount() > 0) {
            content.addView(cancel, matchWidth(dp(8)));
        }
        // Touch-outside closing is set per sheet here, while back-key cancelling comes from
        // options in show.
        show(content, Gravity.BOTTOM).setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * The message above the two buttons, cancel on the left and confirm on the right.
     */
    public void showAlert(String message, SheetItem cancel, SheetItem confirm) {
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(16), 0, dp(16));
        LinearLayout buttons = column(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on each button splits the row evenly between them.
        buttons.addView(button(cancel), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(confirm), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = column(LinearLayout.VERTICAL);
        // Only the alert gets a white rounded background; on a sheet, each button carries its own
        // rounded background.
        content.setBackground(rounded(Color.WHITE));
        content.addView(messageView, matchWidth(0));
        content.addView(buttons, matchWidth(0));
        show(content, Gravity.CENTER);
    }

    private Dialog show(View content, int gravity) {
        // Dismissing the previous dialog first keeps a second show call from leaving the first one
        // open and no longer referenced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(options.cancelable);
        Window window = dialog.getWindow();
        // The transparent window lets the rounded backgrounds show their corners, and the window
        // spans the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content starts invisible and fades to full over options.duration milliseconds; with
        // the default of 0 it appears at once.
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(options.duration);
        dialog.show();
        return dialog;
    }

    private TextView button(SheetItem item) {
        TextView view = new TextView(activity);
        view.setText(item.text);
        view.setTextSize(17);
        view.setTextColor(item.textColor);
        // An emphasized item is drawn in bold.
        view.setTypeface(null, item.emphasized ? Typeface.BOLD : Typeface.NORMAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(12), 0, dp(12));
        view.setBackground(rounded(item.backgroundColor));
        // The dismiss reads the field at tap time and runs before the listener, so a listener that
        // opens another dialog from this sheet does not have it closed at once.
        view.setOnClickListener(v -> {
            dialog.dismiss();
            item.listener.onClick(item);
        });
        return view;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The radius is given in dp and turned into pixels here; the default of 0 gives square
        // corners.
        background.setCornerRadius(dp(options.cornerRadius));
        return background;
    }

    private LinearLayout column(int orientation) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(orientation);
        // Every column and row gets 4 dp of padding on all sides.
        layout.setPadding(dp(4), dp(4), dp(4), dp(4));
        return layout;
    }

    private LinearLayout.LayoutParams matchWidth(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float value) {
        // Converts dp to pixels by screen density, truncating: 4 dp at density 2.625 is 10.5,
        // giving 10 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Settings for the dialogs this sheet shows next.
     */
    public static class Options {
        /**
         * Dialogs can be closed with the back key unless this is set to false.
         */
        private boolean cancelable = true;
        private float cornerRadius;
        /**
         * Fade-in time in milliseconds; 0 until set.
         */
        private long duration;

        public Options setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Options setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * How long, in milliseconds, a dialog takes to fade in.
         */
        public Options setDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }
}
