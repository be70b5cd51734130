/*
 * Holds the state of a picker popup and closes it with an exit animation. dismiss starts the
 * animation and sets animating, which blocks repeat calls; when the animation ends, a
 * DismissRunnable is posted to the root view, which detaches the content view and resets the
 * flags. The back-key and touch listeners both route into dismiss.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import pickerconfig.PickerConfig;

public class PopupView {

    public PickerConfig options;
    public Context context;
    public View anchorView;
    public boolean animating;
    public boolean pinned;
    public ViewGroup contentView;

    public ViewGroup container;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public Dialog dialog;

    public PopupView(Context context) {
        this.context = context;
    }

    public void dismiss() {
        checkReady();
        if (animating) return;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                options.rootView.post(new DismissRunnable(PopupView.this));
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        container.startAnimation(exitAnimation);
        animating = true;
    }

    public View findView(int id) {
        return container.findViewById(id);
    }

    public boolean checkReady() {
        // Whether the popup shows in a dialog rather than over the activity's content view.
        return dialog != null;
    }

    public boolean isShowing() {
        checkReady();
        // Counts as showing while the content view is attached or the popup is pinned, so it stays
        // true through the exit animation until the posted runnable runs.
        return (contentView.getParent() != null || pinned);
    }

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the back key's down event is consumed, and only while the popup is showing.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false, leaving the touch event unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) dismiss();
            return false;
        }
    };

}
