/*
 * Reads the battery state held by the sticky ACTION_BATTERY_CHANGED broadcast and keeps the charge
 * level and the battery technology in static fields for other code to read. readBatteryInfo must
 * run before those fields mean anything; until then level is 0 and technology is null. Each call
 * overwrites both fields with the latest values. The status, health and plug codes are also turned
 * into localized strings from the app resources.
 */
package data.store;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import hfqz.aimh.tkap.R;

public class BatteryInfo {
    /**
     * Raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE; it is 0 when the extra is absent.
     */
    public static int level;
    /**
     * Never null or empty after a read, because a missing or blank value is replaced by Unknown.
     */
    public static String technology;

    /**
     * Passing a null receiver registers nothing and just returns the last sticky battery
     * broadcast, so this is a one-shot read with nothing to unregister afterwards.
     */
    public static void readBatteryInfo(Context context) {
        //创建IntentFilter对象
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //注册接收者并获取电量状态信息
        Intent intent = context.registerReceiver(null, filter);

        //获取电池技术
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        if (technology == null || technology.equals("")) {
            technology = "Unknown";
        }
        //获取电压
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        //获取电量
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        //获取电池温度
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        //获取充电状态
        String batteryStatus;
        // A missing extra reads as 0, which matches none of the status constants and falls to the
        // default branch.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:    //正在充电
                batteryStatus = context.getString(R.string.battery_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: //正在放电
                batteryStatus = context.getString(R.string.battery_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING://未接入充电器
                batteryStatus = context.getString(R.string.battery_uncharged);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:        //充电完成
                batteryStatus = context.getString(R.string.battery_full);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:     //未知
                batteryStatus = context.getString(R.string.battery_unknown);
                break;
            default:
                break;
        }

        //获取电池状况
        String batteryHealth;
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        // The same 0 default applies here, so an absent health extra reaches the default branch
        // and picks no string.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:        //良好
                batteryHealth = context.getString(R.string.battery_fine);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:    //过热
                batteryHealth = context.getString(R.string.battery_overheated);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:        //没电
                batteryHealth = context.getString(R.string.battery_flat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE://过电压
                batteryHealth = context.getString(R.string.battery_overvoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE://故障
                batteryHealth = context.getString(R.string.battery_error);
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:        //过冷
                batteryHealth = context.getString(R.string.battery_low);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:     //未知
                batteryHealth = context.getString(R.string.battery_unknown);
                break;
            default:
                break;
        }

        //获取充电类型
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        String batteryPlugged;
        // A value of 0 means the device runs on battery; it shares the default branch, so any plug
        // code not listed also gets the uncharged text. Example: plugged equal to
        // BATTERY_PLUGGED_WIRELESS picks battery_wireless.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: //交流电
                batteryPlugged = context.getString(R.string.battery_charger);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:    //USB
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:   //无线
                batteryPlugged = context.getString(R.string.battery_wireless);
                break;
            case 0: //未使用充电器
            default:
                batteryPlugged = context.getString(R.string.battery_uncharged);
                break;
        }
    }
}
