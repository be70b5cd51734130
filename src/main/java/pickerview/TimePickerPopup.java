package pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import app.picker.DatePickerHost;
import app.picker.DatePickerListener;
import app.picker.TimeWheels;

import java.text.ParseException;
import java.util.Calendar;

import pickerconfig.PickerConfig;

/**
 * Date picker over the activity's content view: the options' layout slides up in a panel at the
 * bottom of a dimmed backdrop; a touch on the backdrop or the back key dismisses it.
 */
public class TimePickerPopup extends DatePickerHost {

    public TimePickerPopup(PickerConfig options) {
        super(options.context);
        this.options = options;
        // Requires an Activity context; the popup is placed over that activity's content view.
        options.rootView = ((Activity) context).findViewById(android.R.id.content);
        contentView = new FrameLayout(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 0x60 is 96 of 255, which is about 38% black.
        contentView.setBackgroundColor(Color.parseColor("#60000000"));
        // The backdrop must be able to take focus, or its key listener never receives the back
        // key.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(keyListener);
        contentView.setOnTouchListener(touchListener);
        contentView.setClickable(true); // the backdrop takes the touch, so it never reaches the views under it
        container = new FrameLayout(context);
        // The panel takes its own touches, so taps inside it never reach the backdrop's dismiss.
        container.setClickable(true);
        contentView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Inflating with a root attaches the layout and returns the container itself.
        View view = LayoutInflater.from(context).inflate(options.layoutRes, container);
        // customListener must be set; it runs before the wheels are built from the same layout.
        options.customListener.customLayout(view);
        timeWheels = new TimeWheels(view, options.type, options.itemsVisibleCount, options.centerLabel);
        // The label listener exists only when selectListener is set; without it, prepare does
        // nothing.
        if (options.selectListener != null) timeWheels.selectionListener = new DatePickerListener(this);
        // The wheels start on the current date.
        timeWheels.setDate(Calendar.getInstance());
        // Slides up from one panel height below on enter, and back down on exit, 300 ms each way.
        enterAnimation = slide(1, 0);
        exitAnimation = slide(0, 1);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /** Brings the selection label in line with the wheels before the popup shows. */
    public void prepare() {
        if (timeWheels.selectionListener != null) timeWheels.selectionListener.onSelection();
    }

    /** Hands the wheels' date and the view that opened the popup to the select listener. */
    public void returnData() {
        try {
            // The selected text is parsed back into a Date; on a parse failure the trace is
            // printed and the listener is not called.
            options.timeSelectListener.onTimeSelect(TimeWheels.dateFormat.parse(timeWheels.getSelectedTime()), anchorView);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
