/*
 * One shared SPUtils handle for the appSp preferences file, created on class load.
 */
package data.store;

import com.blankj.utilcode.util.SPUtils;

public class SettingsHolder {
    public static final SPUtils store = SPUtils.getInstance("appSp");
}
