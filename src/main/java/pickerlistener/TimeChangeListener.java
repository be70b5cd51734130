/*
 * Callback that receives the picked time as a Date.
 */
package pickerlistener;

import java.util.Date;

public interface TimeChangeListener {
    void onTimeChanged(Date date);
}
