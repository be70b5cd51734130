package data.store;

import prefs.PrefsStore;

public class SettingsHolder {
    /**
     * Single preferences store named appSp, obtained once when the class loads.
     */
    public static final PrefsStore store = PrefsStore.getInstance("appSp");
}
