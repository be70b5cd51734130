package flc.ast.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stark.common.basic.collect.BaseCollectManager;
import stark.common.basic.utils.FastClickUtil;
import stark.common.bean.StkResBean;

/** Shared steps of the detail and collection screen tests. */
final class DetailTests {

    static StkResBean bean(String name) {
        // Only name and url are filled, and the url is the name under the test server's base.
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"url\":\"http://res.example/" + name + "\"}", StkResBean.class);
    }

    /**
     * Points the helpers that keep an application (blankj, FileProvider's folder cache) at this
     * test's, and fills the manager's collection afresh.
     */
    static void collect(BaseCollectManager<StkResBean> manager, String... names) {
        // Robolectric makes a new application for each test, so blankj's stored application and
        // FileProvider's cached folders would otherwise belong to an earlier test.
        Utils.init(RuntimeEnvironment.getApplication());
        ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
        // Removes the stored list under the manager's key, so the collection holds only the names
        // added below.
        SPUtils.getInstance().remove(manager.getKey());
        for (String name : names) {
            manager.add(bean(name));
        }
    }

    /** A click past the debouncer, whose last click may be from an earlier test's clock. */
    static void click(View view) {
        try {
            // Clearing the last click time and moving the clock a second on lets this click past
            // the debouncer.
            Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Text of the latest toast; blankj ToastUtils puts it in the toast's own view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads a private static field; any reflection failure fails the test.
     */
    private static Object staticField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
