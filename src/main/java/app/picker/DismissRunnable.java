/*
 * Finishes a popup dismissal: detaches the content view from the root and clears the pinned and
 * animating flags.
 */
package app.picker;

public class DismissRunnable implements Runnable {

    public final PopupView popup;

    public void run() {
        this.popup.options.rootView.removeView(this.popup.contentView);
        this.popup.pinned = false;
        this.popup.animating = false;
    }

    public DismissRunnable(PopupView popupView) {
        this.popup = popupView;
    }

}
