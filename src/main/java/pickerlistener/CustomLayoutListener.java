package pickerlistener;

import android.view.View;

/** Binds the views of the picker's custom layout once it is inflated. */
public interface CustomLayoutListener {
    /**
     * The view is the popup's container rather than the layout's root, since the layout is
     * inflated attached to it.
     */
    void customLayout(View view);
}
