/*
 * Called with the tapped SheetItem after ActionSheet has dismissed its dialog.
 */
package shared;

public interface SheetItemListener {
    void onClick(SheetItem item);
}
