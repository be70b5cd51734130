/*
 * Lists previews of home-screen widgets in four groups (time, countdown, calendar, interest),
 * shows one group at a time under a tab bar, and opens WidgetActivity for the preview that is
 * tapped. initData sets up the shared AppWidgetAdder and gives it buildWidgetView, which maps a
 * widget layout id to a view class and a style index. initView builds the tabs, wires all preview
 * rows to onClickCallback, and fills the calendar previews with the date taken once at that
 * moment. A tap hands WidgetActivity two statics: the selected tab index and a global preview
 * number from 1 to 29.
 */
package flc.ast.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.tabs.TabLayout;
import com.stark.appwidget.lib.AppWidgetAdder;
import com.stark.appwidget.lib.BaseAppWidgetView;

import flc.ast.activity.WidgetActivity;
import flc.ast.databinding.FragmentSmallComponentsBinding;

import hfqz.aimh.tkap.R;

import java.util.Date;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.BitmapUtil;

import app.widget.CalendarWidgetView;
import app.widget.CompactCalendarWidgetView;

import app.widget.countdown.CountdownWidgetAltView;
import app.widget.countdown.CountdownWidgetView;

import app.widget2.TimeWidgetUpdater;
import app.widget2.TimeWidgetView;

import interestwidget.InterestWidgetAltView;
import interestwidget.InterestWidgetView;

import util.FontImageRenderer;

import com.nlf.calendar.Lunar;

public class SmallComponentsFragment extends BaseNoModelFragment<FragmentSmallComponentsBinding> {

    // Picks the widget view class and style index for a widget layout
    private static BaseAppWidgetView buildWidgetView(int layout, int id) {
        // The default branch is written first but still runs only when no case matches, so any
        // layout not listed gets TimeWidgetView with style 0. Within a family, layout n maps to
        // style (n - 1) / 2, with odd n going to the first class and even n to the second. For
        // example, widget_time5 gives TimeWidgetView style 2 and widget_time6 gives
        // TimeWidgetUpdater style 2.
        switch (layout) {
            default:
                return new TimeWidgetView(id, 0);
            case R.layout.widget_time2:
                return new TimeWidgetUpdater(id, 0);
            case R.layout.widget_time3:
                return new TimeWidgetView(id, 1);
            case R.layout.widget_time4:
                return new TimeWidgetUpdater(id, 1);
            case R.layout.widget_time5:
                return new TimeWidgetView(id, 2);
            case R.layout.widget_time6:
                return new TimeWidgetUpdater(id, 2);
            case R.layout.widget_time7:
                return new TimeWidgetView(id, 3);
            case R.layout.widget_time8:
                return new TimeWidgetUpdater(id, 3);

            case R.layout.widget_countdown1:
                return new CountdownWidgetView(id, 0);
            case R.layout.widget_countdown2:
                return new CountdownWidgetAltView(id, 0);
            case R.layout.widget_countdown3:
                return new CountdownWidgetView(id, 1);
            case R.layout.widget_countdown4:
                return new CountdownWidgetAltView(id, 1);
            case R.layout.widget_countdown5:
                return new CountdownWidgetView(id, 2);
            case R.layout.widget_countdown6:
                return new CountdownWidgetAltView(id, 2);
            case R.layout.widget_countdown7:
                return new CountdownWidgetView(id, 3);
            case R.layout.widget_countdown8:
                return new CountdownWidgetAltView(id, 3);

            // The interest family has six layouts, so its styles only run from 0 to 2.
            case R.layout.widget_interest1:
                return new InterestWidgetView(id, 0);
            case R.layout.widget_interest2:
                return new InterestWidgetAltView(id, 0);
            case R.layout.widget_interest3:
                return new InterestWidgetView(id, 1);
            case R.layout.widget_interest4:
                return new InterestWidgetAltView(id, 1);
            case R.layout.widget_interest5:
                return new InterestWidgetView(id, 2);
            case R.layout.widget_interest6:
                return new InterestWidgetAltView(id, 2);

            case R.layout.widget_calender1:
                return new CalendarWidgetView(id, 0);
            case R.layout.widget_calender2:
                return new CompactCalendarWidgetView(id, 0);
            case R.layout.widget_calender3:
                return new CalendarWidgetView(id, 1);
            case R.layout.widget_calender4:
                return new CompactCalendarWidgetView(id, 1);
            case R.layout.widget_calender5:
                return new CalendarWidgetView(id, 2);
            case R.layout.widget_calender6:
                return new CompactCalendarWidgetView(id, 2);
            // Calendar layout 7 is the odd one out, with no compact partner, so style 3 exists
            // only for CalendarWidgetView.
            case R.layout.widget_calender7:
                return new CalendarWidgetView(id, 3);
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void initData() {
        // init is called before the listener is set. The listener is a static method reference, so
        // AppWidgetAdder holds no reference to this fragment when it later asks for a view by
        // layout and id.
        AppWidgetAdder.getInstance().init();
        AppWidgetAdder.getInstance().setCreateAppWidgetViewListener(SmallComponentsFragment::buildWidgetView);
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.container);

        initTab();

        // All 29 preview rows (8 time, 8 countdown, 6 interest, 7 calendar) share one handler that
        // tells them apart by view id.
        mDataBinding.includeTime.llIncludeTime1.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime2.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime3.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime4.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime5.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime6.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime7.setOnClickListener(this);
        mDataBinding.includeTime.llIncludeTime8.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown1.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown2.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown3.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown4.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown5.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown6.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown7.setOnClickListener(this);
        mDataBinding.includeCountdown.llIncludeCountdown8.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest1.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest2.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest3.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest4.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest5.setOnClickListener(this);
        mDataBinding.includeInterest.llIncludeInterest6.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender1.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender2.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender3.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender4.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender5.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender6.setOnClickListener(this);
        mDataBinding.includeCalender.llIncludeCalender7.setOnClickListener(this);

        // The date strings are built once, when the view is created, and nothing here refreshes
        // them, so the previews keep showing the date from that moment. E yields the short weekday
        // name in the default locale, and the last pattern prints year and month with literal
        // characters between them.
        String mdyStr = TimeUtils.date2String(new Date(), "yyyy.MM.dd");
        String weekStr = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("E"));
        String dStr = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("dd"));
        String ymStr = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy年MM月"));
        // The lunar calendar date for today; its toString text is reused as the lunar line in
        // previews 3, 5, 6 and 7.
        Lunar date = new Lunar(new Date());
        mDataBinding.includeCalender.includeCalender1.tvDate.setText(mdyStr);
        mDataBinding.includeCalender.includeCalender1.tvWeek.setText(weekStr);
        mDataBinding.includeCalender.includeCalender2.tvDate.setText(mdyStr);
        // Preview 3 draws each string into a bitmap with a font file from the assets folder, each
        // at its own size: 15 for year-month, 34 for the day, and 12 for week and lunar. The
        // ImageViews therefore show that font instead of the TextView typeface.
        mDataBinding.includeCalender.includeCalender3.ivYearMonth.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, ymStr, Color.WHITE, 15, "font/ziti6.ttf"));
        mDataBinding.includeCalender.includeCalender3.ivDay.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, dStr, Color.WHITE, 34, "font/ziti6.ttf"));
        mDataBinding.includeCalender.includeCalender3.ivWeek.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, weekStr, Color.WHITE, 12, "font/ziti6.ttf"));
        mDataBinding.includeCalender.includeCalender3.ivLunar.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, date.toString(), Color.WHITE, 12, "font/ziti6.ttf"));
        // FontImageRenderer takes the colour as a hex string and is handed the target view, so no
        // setImageBitmap call follows here. Preview 4 only gets year-month and day; its week and
        // lunar fields are not set in this method.
        FontImageRenderer.render("#010101", mContext, ymStr, 15, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender4.ivYearMonth);
        FontImageRenderer.render("#010101", mContext, dStr, 34, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender4.ivDay);
        FontImageRenderer.render("#1D1D1D", mContext, ymStr, 12, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender5.ivYearMonth);
        FontImageRenderer.render("#1D1D1D", mContext, dStr, 42, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender5.ivDay);
        // Previews 5 and 7 mix styles: year-month and day are rendered as font images at 12 and
        // 42, while week and lunar stay plain TextViews.
        mDataBinding.includeCalender.includeCalender5.tvWeek.setText(weekStr);
        mDataBinding.includeCalender.includeCalender5.tvLunar.setText(date.toString());
        mDataBinding.includeCalender.includeCalender6.ivYearMonth.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, ymStr, Color.WHITE, 12, "font/ziti7.ttf"));
        mDataBinding.includeCalender.includeCalender6.ivDay.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, dStr, Color.WHITE, 42, "font/ziti7.ttf"));
        mDataBinding.includeCalender.includeCalender6.ivWeek.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, weekStr, Color.WHITE, 12, "font/ziti7.ttf"));
        mDataBinding.includeCalender.includeCalender6.ivLunar.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, date.toString(), Color.WHITE, 12, "font/ziti7.ttf"));
        FontImageRenderer.render("#361F1F", mContext, ymStr, 12, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender7.ivYearMonth);
        FontImageRenderer.render("#361F1F", mContext, dStr, 42, "font/ziti7.ttf", mDataBinding.includeCalender.includeCalender7.ivDay);
        mDataBinding.includeCalender.includeCalender7.tvWeek.setText(weekStr);
        mDataBinding.includeCalender.includeCalender7.tvLunar.setText(date.toString());
    }

    private void initTab() {
        // One tab is created per entry of the string array. Tab position must line up with the
        // group order used in onTabSelected: time, countdown, calendar, interest.
        String[] tabArray = getResources().getStringArray(R.array.self_tab);
        for (int i = 0, len = tabArray.length; i < len; i++) {
            String tabName = tabArray[i];
            // Inflated with a null parent, so layout params declared on the root of item_tab are
            // not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
            TabLayout.Tab tab = mDataBinding.tabLayout.newTab();
            TextView tvTab = view.findViewById(R.id.tvTab);
            tvTab.setText(tabName);
            // The first tab is highlighted here by hand. The selection listener is attached only
            // after the tabs are added, so the automatic selection of the first tab never reaches
            // onTabSelected.
            if (i == 0) {
                tvTab.setBackgroundResource(R.drawable.jxkxz);
            }
            tab.setCustomView(view);
            mDataBinding.tabLayout.addTab(tab);
        }
        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is not null here, because every tab received a custom view in the
                // loop above.
                View view = tab.getCustomView();
                TextView tvTab = view.findViewById(R.id.tvTab);
                tvTab.setBackgroundResource(R.drawable.jxkxz);
                // All groups are hidden before one is shown. For a position above 3 the method
                // returns after hiding, which leaves no group visible.
                hideGroups();
                LinearLayout group;
                switch (tab.getPosition()) {
                    case 0:
                        group = mDataBinding.includeTime.llRoot;
                        break;
                    case 1:
                        group = mDataBinding.includeCountdown.llRoot;
                        break;
                    case 2:
                        group = mDataBinding.includeCalender.llRoot;
                        break;
                    case 3:
                        group = mDataBinding.includeInterest.llRoot;
                        break;
                    default:
                        return;
                }
                group.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tvTab = view.findViewById(R.id.tvTab);
                // Resource 0 clears the highlight background.
                tvTab.setBackgroundResource(0);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        // Each preview id maps to a 1-based global number: time 1 to 8, countdown 9 to 16,
        // interest 17 to 22, calendar 23 to 29. For example, llIncludeCountdown3 gives 8 + 3 = 11.
        // Note that tab positions put calendar before interest, while these numbers put interest
        // first.
        switch (view.getId()) {
            case R.id.llIncludeTime1:
                startAct(1);
                break;
            case R.id.llIncludeTime2:
                startAct(2);
                break;
            case R.id.llIncludeTime3:
                startAct(3);
                break;
            case R.id.llIncludeTime4:
                startAct(4);
                break;
            case R.id.llIncludeTime5:
                startAct(5);
                break;
            case R.id.llIncludeTime6:
                startAct(6);
                break;
            case R.id.llIncludeTime7:
                startAct(7);
                break;
            case R.id.llIncludeTime8:
                startAct(8);
                break;

            case R.id.llIncludeCountdown1:
                startAct(9);
                break;
            case R.id.llIncludeCountdown2:
                startAct(10);
                break;
            case R.id.llIncludeCountdown3:
                startAct(11);
                break;
            case R.id.llIncludeCountdown4:
                startAct(12);
                break;
            case R.id.llIncludeCountdown5:
                startAct(13);
                break;
            case R.id.llIncludeCountdown6:
                startAct(14);
                break;
            case R.id.llIncludeCountdown7:
                startAct(15);
                break;
            case R.id.llIncludeCountdown8:
                startAct(16);
                break;

            case R.id.llIncludeInterest1:
                startAct(17);
                break;
            case R.id.llIncludeInterest2:
                startAct(18);
                break;
            case R.id.llIncludeInterest3:
                startAct(19);
                break;
            case R.id.llIncludeInterest4:
                startAct(20);
                break;
            case R.id.llIncludeInterest5:
                startAct(21);
                break;
            case R.id.llIncludeInterest6:
                startAct(22);
                break;

            case R.id.llIncludeCalender1:
                startAct(23);
                break;
            case R.id.llIncludeCalender2:
                startAct(24);
                break;
            case R.id.llIncludeCalender3:
                startAct(25);
                break;
            case R.id.llIncludeCalender4:
                startAct(26);
                break;
            case R.id.llIncludeCalender5:
                startAct(27);
                break;
            case R.id.llIncludeCalender6:
                startAct(28);
                break;
            case R.id.llIncludeCalender7:
                startAct(29);
                break;
        }
    }

    private void startAct(int selWidget) {
        // sType is the selected tab position (0 time, 1 countdown, 2 calendar, 3 interest, as
        // mapped in onTabSelected), not the group of the clicked row. Both statics are written
        // before startActivity so WidgetActivity can read them.
        WidgetActivity.sType = mDataBinding.tabLayout.getSelectedTabPosition();
        WidgetActivity.selWidget = selWidget;
        startActivity(WidgetActivity.class);
    }

    // Hides every widget group before the selected one is shown
    private void hideGroups() {
        mDataBinding.includeTime.llRoot.setVisibility(View.GONE);
        mDataBinding.includeCountdown.llRoot.setVisibility(View.GONE);
        mDataBinding.includeCalender.llRoot.setVisibility(View.GONE);
        mDataBinding.includeInterest.llRoot.setVisibility(View.GONE);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_small_components;
    }
}
