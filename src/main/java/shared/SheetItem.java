package shared;

import android.graphics.Color;

/**
 * One button of an ActionSheet: its text, its colours and what a tap on it does.
 */
public class SheetItem {
    final String text;
    final SheetItemListener listener;
    boolean cancel;
    boolean emphasized;
    int textColor = Color.BLACK;
    int backgroundColor = Color.WHITE;

    public SheetItem(String text, SheetItemListener listener) {
        this.text = text;
        this.listener = listener;
    }

    /**
     * The cancel item stands apart from the others, at the bottom of the sheet.
     */
    public void markAsCancel() {
        cancel = true;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
    }
}
