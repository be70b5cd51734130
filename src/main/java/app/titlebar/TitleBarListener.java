/*
 * Separate click callbacks for the title, left and right views, each passed the clicked View.
 */
package app.titlebar;

import android.view.View;

public interface TitleBarListener {
    void onTitleClick(View v);
    void onLeftClick(View v);
    void onRightClick(View v);
}
