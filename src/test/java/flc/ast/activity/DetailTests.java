package flc.ast.activity;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import stark.common.basic.collect.BaseCollectManager;
import stark.common.basic.utils.FastClickUtil;
import stark.common.bean.StkResBean;

/** Shared steps of the detail and collection screen tests. */
final class DetailTests {

    static StkResBean bean(String name) {
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"url\":\"http://res.example/" + name + "\"}", StkResBean.class);
    }

    /** Fills the manager's collection afresh, in this test's application. */
    static void collect(BaseCollectManager<StkResBean> manager, String... names) {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().remove(manager.getKey());
        for (String name : names) {
            manager.add(bean(name));
        }
    }

    /** A click past the debouncer, whose last click may be from an earlier test's clock. */
    static void click(View view) {
        try {
            Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }
}
