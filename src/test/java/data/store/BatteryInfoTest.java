/*
 * Verifies that BatteryInfo.readBatteryInfo takes the level and technology from the sticky
 * ACTION_BATTERY_CHANGED broadcast and leaves them in static fields. Each test sends its own
 * sticky intent before reading, so the read sees that test's extras.
 */
package data.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsLevelAndTechnologyFromStickyBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly");
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        context.sendStickyBroadcast(battery);

        BatteryInfo.readBatteryInfo(context);

        assertEquals(42, BatteryInfo.level);
        assertEquals("Li-poly", BatteryInfo.technology);
    }

    @Test
    public void missingTechnologyBecomesUnknown() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 7);
        // No technology or status extra is put here, so readBatteryInfo itself must supply
        // "Unknown" for the missing technology.
        context.sendStickyBroadcast(battery);

        BatteryInfo.readBatteryInfo(context);

        assertEquals(7, BatteryInfo.level);
        assertEquals("Unknown", BatteryInfo.technology);
    }
}
