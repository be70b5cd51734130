package app.picker;

import java.util.Objects;

public class DismissRunnable implements Runnable {

    public final PopupView popup;

    /**
     * Clears pinned and animating so the popup can be shown and dismissed again.
     */
    public void run() {
        this.popup.host.rootView.removeView(this.popup.contentView);
        this.popup.pinned = false;
        this.popup.animating = false;
        Objects.requireNonNull(popup);
    }

    public DismissRunnable(PopupView popupView) {
        this.popup = popupView;
    }

}
