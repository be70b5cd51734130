/*
 * Lets the user preview one widget template, picked by the static selWidget number, restyle or
 * retitle it, and place it on the home screen. initView wires clicks, three choice lists, the
 * sType panel, the date picker and a title watcher; initData fills the lists and calls setLayout,
 * which draws the template's defaults and seeds the mSelect fields and selName. List taps, title
 * edits and picked dates then change the preview and those fields together. Tapping ivAdd runs
 * addWidget, which maps selWidget to a layout and provider class; getPermission saves the values
 * under numbered keys in SettingsHolder.store and asks AppWidgetAdder to add the widget.
 */
package flc.ast.activity;

import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.appwidget.lib.AppWidgetAdder;

import app.widget.countdown.CountdownWidgetView;
import flc.ast.BaseAc;
import flc.ast.adapter.BgAdapter;
import flc.ast.adapter.ColorAdapter2;
import flc.ast.databinding.ActivityWidgetBinding;
import flc.ast.dialog.ColorDialog;
import flc.ast.view.MyWidgetLong;
import flc.ast.view.MyWidgetShort;

import pickerconfig.PickerConfig;

import pickerlistener.CustomLayoutListener;
import pickerlistener.TimeChangeListener;
import pickerlistener.TimeSelectListener;

import hfqz.aimh.tkap.R;

import pickerview.TimePickerPopup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.FontImageRenderer;

import com.nlf.calendar.Lunar;
import data.store.SettingsHolder;

import stark.common.basic.device.BatteryUtil;
import stark.common.basic.utils.BitmapUtil;
import stark.common.basic.utils.FastClickUtil;

/**
 * Extends BaseAc with the generated ActivityWidgetBinding, so the preview views are reached
 * through mDataBinding; clicks arrive in onClick and onClickCallback, and list taps in
 * onItemClickCallback.
 */
public class WidgetActivity extends BaseAc<ActivityWidgetBinding> {

    /**
     * Template number, 1 to 29, that chooses which preview setLayout draws, which layout and
     * provider addWidget uses, and which store keys getPermission writes; going by the layouts
     * they map to, 1–8 are time styles, 9–16 countdowns, 17–22 interest and 23–29 calendar
     * layouts. Being static, it holds whatever value was assigned before this activity was
     * created; any other number makes setLayout draw nothing and addWidget return at once.
     */
    public static int selWidget;
    /**
     * Chooses the editing panel in initView: 0 shows llTime and enables reset, 1 shows llCountdown
     * and makes ivAdd demand a name and a date, and any other value shows tvTips. Static and only
     * read in this class.
     */
    public static int sType;
    /**
     * Countdown title: seeded by setLayout for templates 9–16, replaced by etName's text when
     * ivAdd is tapped on the countdown panel, and saved by getPermission. It stays null for other
     * templates, so setLayout then clears etName.
     */
    private String selName;
    /**
     * Chosen countdown day as yearless "M-d" text, e.g. "10-1". Only the picker's select listener
     * sets it, so on the countdown panel ivAdd refuses to add until a date has been picked in this
     * activity.
     */
    private String selDate;
    /**
     * Date label inside the picker's custom layout, looked up when the picker builds that layout;
     * no other code here writes to it.
     */
    public TextView mTvSelDate;
    /**
     * Date picker built once by initTimePicker; the tvData tap and the confirm and cancel buttons
     * all use it, so it must exist before those views can be tapped.
     */
    TimePickerPopup pvTime;
    /**
     * Background choices for time templates; its selectedPosition marks the highlighted item.
     */
    private BgAdapter mBgAdapter;
    /**
     * Text-color choices; position 0 holds no real color and opens ColorDialog instead.
     */
    private ColorAdapter2 mColorAdapter;
    /**
     * Frame choices; the same adapter class as mColorAdapter, told apart only by reference in
     * onItemClickCallback.
     */
    private ColorAdapter2 mFrameAdapter;
    /**
     * Drawable id of the chosen background; seeded by setLayout for templates 1–8, changed by
     * updateBgColor, and saved under key_timeN_bg.
     */
    private Integer mSelectBg;
    /**
     * Chosen text color as hex text, "#RRGGBB" from setLayout or possibly "#AARRGGBB" after
     * updateTextColor; saved under key_timeN_color.
     */
    private String mSelectColor;
    /**
     * Drawable id of the chosen frame, or 0 when the first frame choice is tapped; saved under
     * key_timeN_frame.
     */
    private Integer mSelectFrame;

    /**
     * 请求权限，授权后保存小组件配置并添加小组件
     *
     * @param layout Layout资源
     */
    private void getPermission(int layout, Class<? extends AppWidgetProvider> cls) {
        // Saving the settings and adding the widget both happen only inside this API 23 and later
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One callback serves both paths: it runs directly when overlay permission is already
            // held, or is handed to the permission request otherwise.
            PermissionUtils.SimpleCallback call = new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Saves the current choices under keys numbered by template: time templates
                    // 1–8 keep background, color and frame, e.g. selWidget 3 writes key_time3_bg,
                    // key_time3_color and key_time3_frame. Templates 17–29 match no case, write
                    // nothing and go straight to adding.
                    switch (selWidget) {
                        case 1:
                            SettingsHolder.store.put("key_time1_bg", mSelectBg);
                            SettingsHolder.store.put("key_time1_color", mSelectColor);
                            SettingsHolder.store.put("key_time1_frame", mSelectFrame);
                            break;
                        case 2:
                            SettingsHolder.store.put("key_time2_bg", mSelectBg);
                            SettingsHolder.store.put("key_time2_color", mSelectColor);
                            SettingsHolder.store.put("key_time2_frame", mSelectFrame);
                            break;
                        case 3:
                            SettingsHolder.store.put("key_time3_bg", mSelectBg);
                            SettingsHolder.store.put("key_time3_color", mSelectColor);
                            SettingsHolder.store.put("key_time3_frame", mSelectFrame);
                            break;
                        case 4:
                            SettingsHolder.store.put("key_time4_bg", mSelectBg);
                            SettingsHolder.store.put("key_time4_color", mSelectColor);
                            SettingsHolder.store.put("key_time4_frame", mSelectFrame);
                            break;
                        case 5:
                            SettingsHolder.store.put("key_time5_bg", mSelectBg);
                            SettingsHolder.store.put("key_time5_color", mSelectColor);
                            SettingsHolder.store.put("key_time5_frame", mSelectFrame);
                            break;
                        case 6:
                            SettingsHolder.store.put("key_time6_bg", mSelectBg);
                            SettingsHolder.store.put("key_time6_color", mSelectColor);
                            SettingsHolder.store.put("key_time6_frame", mSelectFrame);
                            break;
                        case 7:
                            SettingsHolder.store.put("key_time7_bg", mSelectBg);
                            SettingsHolder.store.put("key_time7_color", mSelectColor);
                            SettingsHolder.store.put("key_time7_frame", mSelectFrame);
                            break;
                        case 8:
                            SettingsHolder.store.put("key_time8_bg", mSelectBg);
                            SettingsHolder.store.put("key_time8_color", mSelectColor);
                            SettingsHolder.store.put("key_time8_frame", mSelectFrame);
                            break;
                        case 9:
                            // Countdown templates keep title and date under key_countdownN_text
                            // and key_countdownN_date, where N is selWidget minus 8; e.g.
                            // selWidget 12 writes the key_countdown4 pair.
                            SettingsHolder.store.put("key_countdown1_text", selName);
                            SettingsHolder.store.put("key_countdown1_date", selDate);
                            break;
                        case 10:
                            SettingsHolder.store.put("key_countdown2_text", selName);
                            SettingsHolder.store.put("key_countdown2_date", selDate);
                            break;
                        case 11:
                            SettingsHolder.store.put("key_countdown3_text", selName);
                            SettingsHolder.store.put("key_countdown3_date", selDate);
                            break;
                        case 12:
                            SettingsHolder.store.put("key_countdown4_text", selName);
                            SettingsHolder.store.put("key_countdown4_date", selDate);
                            break;
                        case 13:
                            SettingsHolder.store.put("key_countdown5_text", selName);
                            SettingsHolder.store.put("key_countdown5_date", selDate);
                            break;
                        case 14:
                            SettingsHolder.store.put("key_countdown6_text", selName);
                            SettingsHolder.store.put("key_countdown6_date", selDate);
                            break;
                        case 15:
                            SettingsHolder.store.put("key_countdown7_text", selName);
                            SettingsHolder.store.put("key_countdown7_date", selDate);
                            break;
                        case 16:
                            SettingsHolder.store.put("key_countdown8_text", selName);
                            SettingsHolder.store.put("key_countdown8_date", selDate);
                            break;
                    }
                    // Runs after the store writes, so the settings for this template are already
                    // saved when the widget is added; layout and cls come from addWidget's
                    // mapping.
                    AppWidgetAdder.getInstance().addAppWidget(layout, cls);
                }

                @Override
                public void onDenied() {
                    // Denial only shows a toast; nothing is saved and no widget is added.
                    ToastUtils.showShort(R.string.permission_no_tips);
                }
            };
            // With the permission already held, onGranted runs at once on this thread, before
            // createWidget moves on to the battery request.
            if (PermissionUtils.isGrantedDrawOverlays()) {
                call.onGranted();
            } else {
                // Otherwise the request is started and its outcome later calls onGranted or
                // onDenied on the callback above.
                PermissionUtils.requestDrawOverlays(call);
            }
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // Receives the confirmed date: writes it into the tapped view, keeps it as selDate and
        // redraws the countdown preview with the number of days left.
        TimeSelectListener listener = new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The cast needs the view handed back to be a TextView; onClickCallback sets
                // tvData as the picker's anchorView before showing it.
                final TextView tvTime = (TextView) v;
                // The shown text keeps the year, while selDate below drops it.
                tvTime.setText(TimeUtils.date2String(date, "yyyy年MM月dd日"));
                // Both selDate and now use this yearless pattern, so SimpleDateFormat parses each
                // into the same default year at midnight and only the month and day count.
                DateFormat yearOfMonths = new SimpleDateFormat("M-d");
                selDate = yearOfMonths.format(date);
                String now = TimeUtils.getNowString(yearOfMonths);
                // Span is selDate minus now in whole days, e.g. chosen 10-1 and today 9-20 give
                // 11, which is drawn as "11".
                long diff = TimeUtils.getTimeSpan(selDate, now, yearOfMonths, TimeConstants.DAY);
                // A negative span means the chosen date has already passed this year, so the count
                // is rolled forward to next year's date, as the countdown widgets count. For
                // example, if today is 12-30 and the chosen date is 1-2, the span is -362; adding
                // 365 gives 3.
                if (diff < 0) {
                    diff += CountdownWidgetView.daysToNextYear(selDate, now, yearOfMonths);
                }
                // With false, setLayoutText draws the count into the days view rather than the
                // title, and only for templates 9–16.
                setLayoutText(diff + "", false);
            }
        };
        // Wheel movements before confirmation are passed here and have no effect.
        TimeChangeListener changeListener = new TimeChangeListener() {
            @Override
            public void onTimeChanged(Date date) {
            }
        };
        // Looks up the three views that the custom layout must provide; a missing id would make
        // these calls fail when the picker builds its view.
        CustomLayoutListener customListener = new CustomLayoutListener() {
            @Override
            public void customLayout(View view) {
                mTvSelDate = view.findViewById(R.id.tvSelDate);
                // Confirm calls returnData and then dismiss, in that order; cancel only dismisses.
                view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
                    pvTime.returnData();
                    pvTime.dismiss();
                });
                view.findViewById(R.id.tvCancel).setOnClickListener(v -> pvTime.dismiss());
            }
        };
        // Every field is filled in before the TimePickerPopup is constructed from this config.
        PickerConfig builder = new PickerConfig(2);
        builder.context = mContext;
        builder.timeSelectListener = listener;
        builder.timeChangeListener = changeListener;
        // A second change listener, the static nested DateSelectListener, given this activity.
        builder.selectListener = new DateSelectListener(this);
        builder.customListener = customListener;
        // This layout must contain tvSelDate, tvConfirm and tvCancel, which customLayout looks up
        // by id.
        builder.layoutRes = R.layout.dialog_date_picker;
        builder.type = new boolean[]{true, true, true, false, false, false};
        // Six rows of each wheel are visible at once, and centerLabel is turned off.
        builder.itemsVisibleCount = 6;
        builder.centerLabel = false;
        pvTime = new TimePickerPopup(builder);
    }

    @Override
    public int onCreate() {
        // Returns the layout for this screen; the mDataBinding fields used below, such as time1
        // and countdown1, are views of activity_widget.
        return R.layout.activity_widget;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        getStartEvent5(mDataBinding.event5Container);
        // Back, add, reset and date taps all come to this activity and are answered in onClick or
        // onClickCallback below.
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivAdd.setOnClickListener(this);
        mDataBinding.ivReset.setOnClickListener(this);
        mDataBinding.tvData.setOnClickListener(this);

        //背景
        mDataBinding.rvBg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Each list scrolls sideways and reports taps to onItemClickCallback through this
        // activity.
        mBgAdapter = new BgAdapter();
        mDataBinding.rvBg.setAdapter(mBgAdapter);
        mBgAdapter.setOnItemClickListener(this);
        //字体颜色
        mDataBinding.rvTextColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new ColorAdapter2();
        // The text-color list and the frame list share ColorAdapter2 and differ only in
        // useColorValue, true here and false for frames; initData fills both.
        mColorAdapter.useColorValue = true;
        mDataBinding.rvTextColor.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(this);
        //边框
        mDataBinding.rvFrame.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mFrameAdapter = new ColorAdapter2();
        mFrameAdapter.useColorValue = false;
        mDataBinding.rvFrame.setAdapter(mFrameAdapter);
        mFrameAdapter.setOnItemClickListener(this);

        // Picks which editing panel appears; reset is enabled only on the time panel, where
        // setLayout restores background, color and frame.
        switch (sType) {
            case 0:
                mDataBinding.llTime.setVisibility(View.VISIBLE);
                mDataBinding.ivReset.setEnabled(true);
                break;
            case 1:
                mDataBinding.llCountdown.setVisibility(View.VISIBLE);
                // Countdown and other panels disable reset, so ivReset taps reach onClick only for
                // the time panel.
                mDataBinding.ivReset.setEnabled(false);
                break;
            default:
                mDataBinding.tvTips.setVisibility(View.VISIBLE);
                mDataBinding.ivReset.setEnabled(false);
                break;
        }

        // Built during initView so pvTime exists before tvData can be tapped; onClickCallback uses
        // it without a null check.
        initTimePicker();

        //监听文本改变
        mDataBinding.etName.addTextChangedListener(new TextWatcher() {
            // Text as last seen by onTextChanged; afterTextChanged checks its length against the
            // 8-character limit.
            private CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //每次改变前都会调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //每次改变时都会调用
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //每次改变后都会调用
                int index = mDataBinding.etName.getSelectionStart();
                int end = mDataBinding.etName.getSelectionEnd();
                // When a ninth character arrives, the character before the cursor is removed:
                // typing at the end of an 8-character name gives index 9 and end 9, so delete(8,
                // 9) drops the new character.
                if (lastText.length() > 8) {
                    s.delete(index - 1, end);
                    // setText runs this watcher again with the shortened text, which takes the
                    // else branch and redraws the title before this call goes on.
                    mDataBinding.etName.setText(s);
                    // The cursor is put at position 8, the end of the shortened text.
                    mDataBinding.etName.setSelection(8);
                    // The preview title is redrawn from the shortened text, and a toast states the
                    // limit.
                    setLayoutText(mDataBinding.etName.getText().toString(), true);
                    ToastUtils.showShort(R.string.max_title_name);
                } else {
                    // Each edit within the limit updates the countdown title preview at once; for
                    // templates outside 9–16 setLayoutText ignores it.
                    setLayoutText(mDataBinding.etName.getText().toString(), true);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Lists are filled first, then setLayout draws the default preview and sets the matching
        // mSelect values and selName.
        getBgData();
        getColorData();
        getFrameData();

        setLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivReset:
                // Reset redraws the template defaults, which also restores the mSelect values and
                // selName; the list highlights keep their positions.
                setLayout();
                break;
            default:
                // Every other id, ivAdd and tvData among them, goes to the base class's onClick.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivAdd:
                // On the countdown panel a non-empty name and a picked date are required; other
                // panels skip both checks.
                if (sType == 1) {
                    // The typed name replaces selName here, so getPermission saves the field's
                    // text rather than setLayout's default.
                    selName = mDataBinding.etName.getText().toString();
                    if (TextUtils.isEmpty(selName)) {
                        ToastUtils.showShort(R.string.please_input_event_name);
                        return;
                    }
                    if (TextUtils.isEmpty(selDate)) {
                        ToastUtils.showShort(R.string.please_sel_event_date);
                        return;
                    }
                }
                // addWidget itself ignores taps that come too close together, through
                // FastClickUtil.
                addWidget();
                break;
            case R.id.tvData:
                // The picker is shown by hand: the tapped view becomes its anchor, prepare runs,
                // and when it is not already showing its content view is added to the root view,
                // animated in and focused.
                pvTime.anchorView = v;
                pvTime.prepare();
                if (!pvTime.isShowing()) {
                    pvTime.pinned = true;
                    pvTime.options.rootView.addView(pvTime.contentView);
                    pvTime.container.startAnimation(pvTime.enterAnimation);
                    pvTime.contentView.requestFocus();
                }
                break;
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Each list keeps one highlighted item: when a tap moves it, both the old and the new
        // positions are refreshed so the old highlight clears.
        if (adapter instanceof BgAdapter) {
            if (mBgAdapter.selectedPosition != position) {
                mBgAdapter.notifyItemChanged(mBgAdapter.selectedPosition);
                mBgAdapter.selectedPosition = position;
                mBgAdapter.notifyItemChanged(mBgAdapter.selectedPosition);
            }

            // The tapped background is applied again even when it was already selected.
            updateBgColor(mBgAdapter.getItem(position));
        } else if (adapter instanceof ColorAdapter2 && adapter == mColorAdapter) {
            if (mColorAdapter.selectedPosition != position) {
                mColorAdapter.notifyItemChanged(mColorAdapter.selectedPosition);
                mColorAdapter.selectedPosition = position;
                mColorAdapter.notifyItemChanged(mColorAdapter.selectedPosition);
            }

            // Position 0 holds the placeholder 1 from getColorData, not a color; it opens
            // ColorDialog and the chosen color arrives later through onSelect.
            if (position == 0) {
                ColorDialog dialog = new ColorDialog(mContext);
                dialog.setListener(new ColorDialog.ColorSelectListener() {
                    @Override
                    public void onSelect(int color) {
                        updateTextColor(color);
                    }
                });
                dialog.show();
            } else {
                // Other positions hold opaque ARGB ints from Color.parseColor and go straight to
                // updateTextColor.
                updateTextColor(mColorAdapter.getItem(position));
            }
        } else if (adapter instanceof ColorAdapter2 && adapter == mFrameAdapter) {
            if (mFrameAdapter.selectedPosition != position) {
                mFrameAdapter.notifyItemChanged(mFrameAdapter.selectedPosition);
                mFrameAdapter.selectedPosition = position;
                mFrameAdapter.notifyItemChanged(mFrameAdapter.selectedPosition);
            }

            // Position 0 of the frame list is 0, which setBackgroundResource treats as removing
            // the frame background.
            updateFrame(mFrameAdapter.getItem(position));
        }
    }

    /**
     * Maps selWidget to a widget layout and provider class, then hands both to createWidget; a tap
     * that FastClickUtil reports as too fast returns at once.
     */
    private void addWidget() {
        if (FastClickUtil.isFastClick()) return;
        // Starting values only; the default case returns before they could reach createWidget, so
        // createWidget only gets a mapped pair.
        int layout = -1;
        Class<? extends AppWidgetProvider> cls = null;
        // Each of the 29 templates has its own layout and one of two provider classes, e.g.
        // selWidget 12 gives widget_countdown4 with MyWidgetLong.
        switch (selWidget) {
            case 1:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_time1;
                break;
            case 2:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_time2;
                break;
            case 3:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_time3;
                break;
            case 4:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_time4;
                break;
            case 5:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_time5;
                break;
            case 6:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_time6;
                break;
            case 7:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_time7;
                break;
            case 8:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_time8;
                break;
            case 9:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_countdown1;
                break;
            case 10:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_countdown2;
                break;
            case 11:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_countdown3;
                break;
            case 12:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_countdown4;
                break;
            case 13:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_countdown5;
                break;
            case 14:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_countdown6;
                break;
            case 15:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_countdown7;
                break;
            case 16:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_countdown8;
                break;
            case 17:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_interest1;
                break;
            case 18:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_interest2;
                break;
            case 19:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_interest3;
                break;
            case 20:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_interest4;
                break;
            case 21:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_interest5;
                break;
            case 22:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_interest6;
                break;
            case 23:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_calender1;
                break;
            case 24:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_calender2;
                break;
            case 25:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_calender3;
                break;
            case 26:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_calender4;
                break;
            case 27:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_calender5;
                break;
            case 28:
                cls = MyWidgetShort.class;
                layout = R.layout.widget_calender6;
                break;
            case 29:
                cls = MyWidgetLong.class;
                layout = R.layout.widget_calender7;
                break;
            default:
                return;
        }
        createWidget(layout, cls);
    }

    /**
     * Starts the permission flow, then asks to ignore battery optimizations; the second call does
     * not wait for the permission callback.
     */
    private void createWidget(int layout, Class<? extends AppWidgetProvider> cls) {
        getPermission(layout, cls);
        BatteryUtil.reqIgnoreBatteryOptimizations(mContext);
    }

    /**
     * Background drawable ids in display order; a tap passes the id itself to updateBgColor and,
     * for time templates, on to the store.
     */
    private void getBgData() {
        List<Integer> bgList = new ArrayList<>();
        bgList.add(R.drawable.time_1);
        bgList.add(R.drawable.time_2);
        bgList.add(R.drawable.time_3);
        bgList.add(R.drawable.time_4);
        bgList.add(R.drawable.time_5);
        mBgAdapter.setList(bgList);
    }

    /**
     * The first entry, 1, is the custom-color slot; the rest are opaque ARGB ints, e.g. "#FFFFFF"
     * parses to 0xFFFFFFFF.
     */
    private void getColorData() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(1);
        colorList.add(Color.parseColor("#FFFFFF"));
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#56EDF4"));
        colorList.add(Color.parseColor("#FFD201"));
        colorList.add(Color.parseColor("#817FFF"));
        colorList.add(Color.parseColor("#838EC6"));
        colorList.add(Color.parseColor("#FFBEB9"));
        colorList.add(Color.parseColor("#00BAC0"));
        colorList.add(Color.parseColor("#FFC5DC"));
        colorList.add(Color.parseColor("#FF7400"));
        colorList.add(Color.parseColor("#BEE29E"));
        colorList.add(Color.parseColor("#00E9FF"));
        mColorAdapter.setList(colorList);
    }

    /**
     * The first entry, 0, stands for no frame; the rest are frame drawables, and frame_1, which
     * setLayout uses as the default, is not among them.
     */
    private void getFrameData() {
        List<Integer> frameList = new ArrayList<>();
        frameList.add(0);
        frameList.add(R.drawable.frame_2);
        frameList.add(R.drawable.frame_3);
        frameList.add(R.drawable.frame_4);
        frameList.add(R.drawable.frame_5);
        frameList.add(R.drawable.frame_6);
        frameList.add(R.drawable.frame_7);
        frameList.add(R.drawable.frame_8);
        mFrameAdapter.setList(frameList);
    }

    /**
     * Draws the default preview for selWidget and resets the matching state: the mSelect fields
     * for time templates, selName for countdowns. Only the chosen template's container is made
     * visible here.
     */
    private void setLayout() {
        // Today's values in the forms the calendar previews use; "E" gives the day-of-week name
        // and "dd" the two-digit day.
        String fullDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy.MM.dd"));
        String weekday = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("E"));
        String dayOfMonth = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("dd"));
        String yearMonth = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy年MM月"));
        // Today's lunar date from the lunar-java Lunar class; its text is shown by templates 25,
        // 27, 28 and 29.
        Lunar lunarCalendarDate = new Lunar(new Date());

        switch (selWidget) {
            // Time templates set all three mSelect values first, so both reset and saving start
            // from the template's own look, then draw sample digits in that color.
            case 1:
                mSelectColor = "#FFFFFF";
                mSelectBg = R.drawable.time_1;
                mSelectFrame = R.drawable.frame_1;
                mDataBinding.time1.tvDate.setTextColor(Color.parseColor(mSelectColor));
                // The clock is a bitmap of fixed sample text in an asset font; updateTextColor
                // later redraws the same text, size and font in the new color.
                FontImageRenderer.render(mSelectColor, mContext, "09:28:24", 22f, "font/ziti4.otf", mDataBinding.time1.ivTime);
                mDataBinding.time1.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time1.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time1.flFrame.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSelectColor = "#FFFFFF";
                mSelectBg = R.drawable.time_2_default;
                mSelectFrame = R.drawable.frame_1;
                FontImageRenderer.render(mSelectColor, mContext, "09", 32f, "font/ziti4.otf", mDataBinding.time2.ivHour);
                FontImageRenderer.render(mSelectColor, mContext, "45", 32f, "font/ziti4.otf", mDataBinding.time2.ivMinute);
                FontImageRenderer.render(mSelectColor, mContext, "52", 32f, "font/ziti4.otf", mDataBinding.time2.ivSecond);
                FontImageRenderer.render(mSelectColor, mContext, ":", 32f, "font/ziti4.otf", mDataBinding.time2.ivColon1);
                FontImageRenderer.render(mSelectColor, mContext, ":", 32f, "font/ziti4.otf", mDataBinding.time2.ivColon2);
                mDataBinding.time2.tvText1.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time2.tvText2.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time2.tvText3.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time2.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time2.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time2.flFrame.setVisibility(View.VISIBLE);
                break;
            case 3:
                mSelectColor = "#6F500A";
                mSelectBg = R.drawable.time_3_default;
                mSelectFrame = R.drawable.frame_1;
                FontImageRenderer.render(mSelectColor, mContext, "09:28", 40f, "font/ziti5.ttf", mDataBinding.time3.ivTime);
                mDataBinding.time3.tvDate.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time3.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time3.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time3.flFrame.setVisibility(View.VISIBLE);
                break;
            case 4:
                mSelectColor = "#FFFFFF";
                mSelectBg = R.drawable.time_4_default;
                mSelectFrame = R.drawable.frame_1;
                FontImageRenderer.render(mSelectColor, mContext, "09:12", 20f, "font/ziti5.ttf", mDataBinding.time4.ivTime);
                mDataBinding.time4.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time4.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time4.flFrame.setVisibility(View.VISIBLE);
                break;
            case 5:
                mSelectColor = "#FFFFFF";
                mSelectBg = R.drawable.time_5_default;
                mSelectFrame = R.drawable.frame_1;
                mDataBinding.time5.tvTime.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time5.tvDate.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time5.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time5.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time5.flFrame.setVisibility(View.VISIBLE);
                break;
            case 6:
                mSelectColor = "#333333";
                // This template's default background is frame_1, the same drawable as its frame.
                mSelectBg = R.drawable.frame_1;
                mSelectFrame = R.drawable.frame_1;
                FontImageRenderer.render(mSelectColor, mContext, "09", 26f, "font/ziti3.ttf", mDataBinding.time6.ivHour);
                FontImageRenderer.render(mSelectColor, mContext, "34", 26f, "font/ziti3.ttf", mDataBinding.time6.ivMinute);
                FontImageRenderer.render(mSelectColor, mContext, ":", 26f, "font/ziti3.ttf", mDataBinding.time6.ivColon);
                mDataBinding.time6.tvDate.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time6.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time6.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time6.flFrame.setVisibility(View.VISIBLE);
                break;
            case 7:
                mSelectColor = "#000000";
                mSelectBg = R.drawable.frame_1;
                mSelectFrame = R.drawable.frame_1;
                FontImageRenderer.render(mSelectColor, mContext, "09", 28f, "font/ziti4.otf", mDataBinding.time7.ivHour);
                FontImageRenderer.render(mSelectColor, mContext, "45", 28f, "font/ziti4.otf", mDataBinding.time7.ivMinute);
                FontImageRenderer.render(mSelectColor, mContext, "52", 28f, "font/ziti4.otf", mDataBinding.time7.ivSecond);
                FontImageRenderer.render(mSelectColor, mContext, ":", 28f, "font/ziti4.otf", mDataBinding.time7.ivColon1);
                FontImageRenderer.render(mSelectColor, mContext, ":", 28f, "font/ziti4.otf", mDataBinding.time7.ivColon2);
                mDataBinding.time7.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time7.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time7.flFrame.setVisibility(View.VISIBLE);
                break;
            case 8:
                mSelectColor = "#000000";
                mSelectBg = R.drawable.frame_2;
                mSelectFrame = R.drawable.frame_1;
                mDataBinding.time8.tvDate.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time8.tvTime.setTextColor(Color.parseColor(mSelectColor));
                mDataBinding.time8.llBg.setBackgroundResource(mSelectBg);
                mDataBinding.time8.flFrame.setBackgroundResource(mSelectFrame);
                mDataBinding.time8.flFrame.setVisibility(View.VISIBLE);
                break;
            case 9:
                // Countdown defaults: selName takes the sample title, and the day figure stays
                // sample text until a date is picked.
                selName = "距离生日";
                mDataBinding.countdown1.tvTitle.setText("距离生日");
                mDataBinding.countdown1.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, "23", Color.parseColor("#000000"), 30, "font/ziti6.ttf"));
                mDataBinding.countdown1.llRoot.setVisibility(View.VISIBLE);
                break;
            case 10:
                selName = "距离国庆节";
                mDataBinding.countdown2.tvTitle.setText("距离国庆节");
                // "#50ffffff" is white with alpha 0x50, so the sample count is drawn partly
                // transparent; setLayoutText keeps that color.
                mDataBinding.countdown2.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, "42", Color.parseColor("#50ffffff"), 42, "font/ziti5.ttf"));
                String week = TimeUtils.getNowString(new SimpleDateFormat("EEEE"));
                String md = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM月dd日"));
                FontImageRenderer.render("#ffffff", mContext, week, 15f, "font/ziti5.ttf", mDataBinding.countdown2.ivWeek);
                FontImageRenderer.render("#ffffff", mContext, md, 15f, "font/ziti5.ttf", mDataBinding.countdown2.ivDate);
                mDataBinding.countdown2.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 11:
                selName = "除夕还有";
                mDataBinding.countdown3.tvTitle.setText("除夕还有");
                mDataBinding.countdown3.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, "249", Color.parseColor("#000000"), 40, "font/ziti4.otf"));
                mDataBinding.countdown3.tvDate.setText(TimeUtils.date2String(new Date(), "-yyyy.MM.dd-"));
                mDataBinding.countdown3.llRoot.setVisibility(View.VISIBLE);
                break;
            case 12:
                selName = "距离情人节";
                mDataBinding.countdown4.tvTitle.setText("距离情人节");
                mDataBinding.countdown4.llRoot.setVisibility(View.VISIBLE);
                break;
            case 13:
                selName = "距离妈妈的生日";
                // The title image first shows R.string.case_birthday; when the title watcher is
                // attached, setting etName at the end of this method redraws it from selName.
                FontImageRenderer.render("#78563F", mContext, getString(R.string.case_birthday), 15f, "font/ziti2.ttf", mDataBinding.countdown5.ivTitle);
                FontImageRenderer.render("#78563F", mContext, "343", 30f, "font/ziti2.ttf", mDataBinding.countdown5.ivDays);
                mDataBinding.countdown5.ivUnit.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, getString(R.string.case_day), Color.parseColor("#78563F"), 30, "font/ziti2.ttf"));
                String date = TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd"));
                FontImageRenderer.render("#78563F", mContext, date, 15f, "font/ziti2.ttf", mDataBinding.countdown5.ivDate);
                mDataBinding.countdown5.llRoot.setVisibility(View.VISIBLE);
                break;
            case 14:
                selName = "距离情人节";
                mDataBinding.countdown6.tvTitle.setText("距离情人节");
                mDataBinding.countdown6.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, "30", Color.parseColor("#000000"), 30, "font/ziti5.ttf"));
                mDataBinding.countdown6.ivUnit.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, "天", Color.parseColor("#50333333"), 12, "font/ziti5.ttf"));
                String dateStr = TimeUtils.getNowString(new SimpleDateFormat("yyyy.MM.dd"));
                mDataBinding.countdown6.tvDate.setText(dateStr);
                mDataBinding.countdown6.llRoot.setVisibility(View.VISIBLE);
                break;
            case 15:
                selName = "距离考驾照";
                mDataBinding.countdown7.tvTitle.setText("距离考驾照");
                FontImageRenderer.render("#ffffff", mContext, "52", 30f, "font/ziti4.otf", mDataBinding.countdown7.ivDays);
                mDataBinding.countdown7.llRoot.setVisibility(View.VISIBLE);
                break;
            case 16:
                selName = "考科目二";
                mDataBinding.countdown8.tvTitle.setText("考科目二");
                FontImageRenderer.render("#823C12", mContext, "31", 24f, "font/ziti7.ttf", mDataBinding.countdown8.ivDays);
                FontImageRenderer.render("#823C12", mContext, getString(R.string.case_day), 12f, "font/ziti7.ttf", mDataBinding.countdown8.ivUnit);
                mDataBinding.countdown8.llRoot.setVisibility(View.VISIBLE);
                break;
            case 17:
                // Interest templates only reveal their container; nothing editable is seeded and
                // no mSelect value changes.
                mDataBinding.interest1.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 18:
                FontImageRenderer.render("#E38232", mContext, getString(R.string.case_wealth), 24f, "font/ziti1.otf", mDataBinding.interest2.ivText);
                mDataBinding.interest2.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 19:
                FontImageRenderer.render("#FF443B", mContext, "10", 24f, "font/ziti5.ttf", mDataBinding.interest3.ivAmount);
                FontImageRenderer.render("#FF443B", mContext, getString(R.string.case_rmb), 10f, "font/ziti5.ttf", mDataBinding.interest3.ivUnit);
                mDataBinding.interest3.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 20:
                FontImageRenderer.render("#FF443B", mContext, "10", 45f, "font/ziti5.ttf", mDataBinding.interest4.ivAmount);
                FontImageRenderer.render("#FF443B", mContext, getString(R.string.case_rmb), 10f, "font/ziti5.ttf", mDataBinding.interest4.ivUnit);
                mDataBinding.interest4.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 21:
                // Uses llInterest5 on the binding itself rather than a root view inside interest5.
                mDataBinding.llInterest5.setVisibility(View.VISIBLE);
                break;
            case 22:
                mDataBinding.interest6.rlRoot.setVisibility(View.VISIBLE);
                break;
            case 23:
                // Calendar templates fill in the today values computed at the top.
                mDataBinding.calender1.tvDate.setText(fullDate);
                mDataBinding.calender1.tvWeek.setText(weekday);
                mDataBinding.calender1.llRoot.setVisibility(View.VISIBLE);
                break;
            case 24:
                mDataBinding.calender2.tvDate.setText(fullDate);
                mDataBinding.calender2.llRoot.setVisibility(View.VISIBLE);
                break;
            case 25:
                // BitmapUtil takes an int color and size, here white in ziti6, while
                // FontImageRenderer elsewhere takes a hex string and a float size.
                mDataBinding.calender3.ivYearMonth.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, yearMonth, Color.WHITE, 15, "font/ziti6.ttf"));
                mDataBinding.calender3.ivDay.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, dayOfMonth, Color.WHITE, 34, "font/ziti6.ttf"));
                mDataBinding.calender3.ivWeek.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, weekday, Color.WHITE, 12, "font/ziti6.ttf"));
                mDataBinding.calender3.ivLunar.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, lunarCalendarDate.toString(), Color.WHITE, 12, "font/ziti6.ttf"));
                mDataBinding.calender3.flRoot.setVisibility(View.VISIBLE);
                break;
            case 26:
                FontImageRenderer.render("#010101", mContext, yearMonth, 15f, "font/ziti7.ttf", mDataBinding.calender4.ivYearMonth);
                FontImageRenderer.render("#010101", mContext, dayOfMonth, 34f, "font/ziti7.ttf", mDataBinding.calender4.ivDay);
                mDataBinding.calender4.llRoot.setVisibility(View.VISIBLE);
                break;
            case 27:
                FontImageRenderer.render("#1D1D1D", mContext, yearMonth, 12f, "font/ziti7.ttf", mDataBinding.calender5.ivYearMonth);
                FontImageRenderer.render("#1D1D1D", mContext, dayOfMonth, 42f, "font/ziti7.ttf", mDataBinding.calender5.ivDay);
                mDataBinding.calender5.tvWeek.setText(weekday);
                mDataBinding.calender5.tvLunar.setText(lunarCalendarDate.toString());
                mDataBinding.calender5.flRoot.setVisibility(View.VISIBLE);
                break;
            case 28:
                mDataBinding.calender6.ivYearMonth.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, yearMonth, Color.WHITE, 12, "font/ziti7.ttf"));
                mDataBinding.calender6.ivDay.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, dayOfMonth, Color.WHITE, 42, "font/ziti7.ttf"));
                mDataBinding.calender6.ivWeek.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, weekday, Color.WHITE, 12, "font/ziti7.ttf"));
                mDataBinding.calender6.ivLunar.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, lunarCalendarDate.toString(), Color.WHITE, 12, "font/ziti7.ttf"));
                mDataBinding.calender6.flRoot.setVisibility(View.VISIBLE);
                break;
            case 29:
                FontImageRenderer.render("#361F1F", mContext, yearMonth, 12f, "font/ziti7.ttf", mDataBinding.calender7.ivYearMonth);

                FontImageRenderer.render("#361F1F", mContext, dayOfMonth, 42f, "font/ziti7.ttf", mDataBinding.calender7.ivDay);
                mDataBinding.calender7.tvWeek.setText(weekday);
                mDataBinding.calender7.tvLunar.setText(lunarCalendarDate.toString());
                mDataBinding.calender7.flRoot.setVisibility(View.VISIBLE);
                break;
        }
        // Copies selName into etName; for non-countdown templates selName is null unless ivAdd
        // stored a name earlier. With the watcher attached, this also reruns setLayoutText as a
        // title.
        mDataBinding.etName.setText(selName);
    }

    /**
     * Routes a title or day-count string into the countdown preview for templates 9–16; any other
     * template is ignored. Each case uses the color, size and font that setLayout gave that view,
     * so edits keep its look.
     */
    private void setLayoutText(String text, boolean isTitle) {
        switch (selWidget) {
            case 9:
                if (isTitle) {
                    mDataBinding.countdown1.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown1.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#000000"), 30, "font/ziti6.ttf"));
                }
                break;
            case 10:
                if (isTitle) {
                    mDataBinding.countdown2.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown2.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#50ffffff"), 42, "font/ziti5.ttf"));
                }
                break;
            case 11:
                if (isTitle) {
                    mDataBinding.countdown3.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown3.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#000000"), 40, "font/ziti4.otf"));
                }
                break;
            case 12:
                if (isTitle) {
                    mDataBinding.countdown4.tvTitle.setText(text);
                } else {
                    // Template 12 shows its count in a TextView, so no bitmap is drawn.
                    mDataBinding.countdown4.tvDays.setText(text);
                }
                break;
            case 13:
                if (isTitle) {
                    mDataBinding.countdown5.ivTitle.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#78563F"), 15, "font/ziti2.ttf"));
                } else {
                    mDataBinding.countdown5.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#78563F"), 30, "font/ziti2.ttf"));
                }
                break;
            case 14:
                if (isTitle) {
                    mDataBinding.countdown6.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown6.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#000000"), 30, "font/ziti5.ttf"));
                }
                break;
            case 15:
                if (isTitle) {
                    mDataBinding.countdown7.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown7.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#ffffff"), 30, "font/ziti4.otf"));
                }
                break;
            case 16:
                if (isTitle) {
                    mDataBinding.countdown8.tvTitle.setText(text);
                } else {
                    mDataBinding.countdown8.ivDays.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(mContext, text, Color.parseColor("#823C12"), 24, "font/ziti7.ttf"));
                }
                break;
        }
    }

    /**
     * Records the background id for saving, then applies it only for time templates 1–8; for
     * others only the field changes.
     */
    private void updateBgColor(Integer bg) {
        mSelectBg = bg;
        switch (selWidget) {
            case 1:
                mDataBinding.time1.llBg.setBackgroundResource(bg);
                break;
            case 2:
                mDataBinding.time2.llBg.setBackgroundResource(bg);
                break;
            case 3:
                mDataBinding.time3.llBg.setBackgroundResource(bg);
                break;
            case 4:
                mDataBinding.time4.llBg.setBackgroundResource(bg);
                break;
            case 5:
                mDataBinding.time5.llBg.setBackgroundResource(bg);
                break;
            case 6:
                mDataBinding.time6.llBg.setBackgroundResource(bg);
                break;
            case 7:
                mDataBinding.time7.llBg.setBackgroundResource(bg);
                break;
            case 8:
                mDataBinding.time8.llBg.setBackgroundResource(bg);
                break;
        }
    }

    /**
     * Records the frame id for saving and applies it only for time templates 1–8; an id of 0
     * removes the frame background.
     */
    private void updateFrame(Integer frame) {
        mSelectFrame = frame;
        switch (selWidget) {
            case 1:
                mDataBinding.time1.flFrame.setBackgroundResource(frame);
                break;
            case 2:
                mDataBinding.time2.flFrame.setBackgroundResource(frame);
                break;
            case 3:
                mDataBinding.time3.flFrame.setBackgroundResource(frame);
                break;
            case 4:
                mDataBinding.time4.flFrame.setBackgroundResource(frame);
                break;
            case 5:
                mDataBinding.time5.flFrame.setBackgroundResource(frame);
                break;
            case 6:
                mDataBinding.time6.flFrame.setBackgroundResource(frame);
                break;
            case 7:
                mDataBinding.time7.flFrame.setBackgroundResource(frame);
                break;
            case 8:
                mDataBinding.time8.flFrame.setBackgroundResource(frame);
                break;
        }
    }

    /**
     * Stores the color as hex text, then redraws the current time template with it. %06X prints an
     * int's full two's-complement hex, so an opaque color keeps its alpha: 0xFF56EDF4 becomes
     * "#FF56EDF4", which Color.parseColor still accepts, while 0x00123456 becomes "#123456".
     */
    public final void updateTextColor(int valueColor) {
        mSelectColor = String.format("#%06X", valueColor);
        switch (selWidget) {
            case 1:
                mDataBinding.time1.tvDate.setTextColor(valueColor);
                // Same sample text, size and font as setLayout's first draw, drawn here with
                // BitmapUtil in the given int color.
                mDataBinding.time1.ivTime.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09:28:24", valueColor, 22, "font/ziti4.otf"));
                break;
            case 2:
                mDataBinding.time2.ivHour.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09", valueColor, 32, "font/ziti4.otf"));
                mDataBinding.time2.ivMinute.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "45", valueColor, 32, "font/ziti4.otf"));
                mDataBinding.time2.ivSecond.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "52", valueColor, 32, "font/ziti4.otf"));
                mDataBinding.time2.ivColon1.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, ":", valueColor, 32, "font/ziti4.otf"));
                mDataBinding.time2.ivColon2.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, ":", valueColor, 32, "font/ziti4.otf"));
                mDataBinding.time2.tvText1.setTextColor(valueColor);
                mDataBinding.time2.tvText2.setTextColor(valueColor);
                mDataBinding.time2.tvText3.setTextColor(valueColor);
                break;
            case 3:
                mDataBinding.time3.ivTime.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09:28", valueColor, 40, "font/ziti5.ttf"));
                mDataBinding.time3.tvDate.setTextColor(valueColor);
                break;
            case 4:
                mDataBinding.time4.ivTime.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09:12", valueColor, 20, "font/ziti5.ttf"));
                break;
            case 5:
                mDataBinding.time5.tvTime.setTextColor(valueColor);
                mDataBinding.time5.tvDate.setTextColor(valueColor);
                break;
            case 6:
                mDataBinding.time6.ivHour.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09", valueColor, 26, "font/ziti3.ttf"));
                mDataBinding.time6.ivMinute.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "34", valueColor, 26, "font/ziti3.ttf"));
                mDataBinding.time6.ivColon.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, ":", valueColor, 26, "font/ziti3.ttf"));
                mDataBinding.time6.tvDate.setTextColor(valueColor);
                break;
            case 7:
                mDataBinding.time7.ivHour.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "09", valueColor, 28, "font/ziti4.otf"));
                mDataBinding.time7.ivMinute.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "45", valueColor, 28, "font/ziti4.otf"));
                mDataBinding.time7.ivSecond.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, "52", valueColor, 28, "font/ziti4.otf"));
                mDataBinding.time7.ivColon1.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, ":", valueColor, 28, "font/ziti4.otf"));
                mDataBinding.time7.ivColon2.setImageBitmap(BitmapUtil.text2BmpWithAssetFont(this, ":", valueColor, 28, "font/ziti4.otf"));
                break;
            case 8:
                mDataBinding.time8.tvDate.setTextColor(valueColor);
                mDataBinding.time8.tvTime.setTextColor(valueColor);
                break;
        }
    }

    /** Marks the picker whose wheel changes write the chosen date into mTvSelDate. */
    public static class DateSelectListener implements TimeChangeListener {

        /**
         * The activity passed in by initTimePicker, fixed at construction; a static nested class
         * has no outer instance, so it is held here explicitly.
         */
        public final WidgetActivity activity;

        DateSelectListener(WidgetActivity activity) {
            this.activity = activity;
        }

        /**
         * Its body is empty, so wheel changes reaching this listener have no effect.
         */
        @Override
        public void onTimeChanged(Date date) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, calls deInit on the same AppWidgetAdder singleton that
        // onGranted uses to add widgets.
        AppWidgetAdder.getInstance().deInit();
    }
}
