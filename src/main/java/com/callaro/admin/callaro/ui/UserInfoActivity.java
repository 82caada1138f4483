/*
 * Lets the user view and edit a profile of sex, birthday, height and weight, and hands it to
 * AccountConfig as a UserInfoBean. initView reads stored values from BaseLocalConfig, falls back
 * to defaults, shows them in the bound text views and fills the bean. The shared click listener
 * sends each row to a sex dialog or to a bottom popup picker, and each picker's OK button updates
 * both the label and the bean. Age is never stored: it is recomputed from the birthday label's
 * text, so that label must be set before getAge runs. Only sex and birthday are written back to
 * BaseLocalConfig here, while height and weight picks reach only the bean, which Save hands over
 * before opening MainActivity.
 */
package com.callaro.admin.callaro.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.bean.UserInfoBean;
import com.callaro.admin.callaro.databinding.ActivityUserInfoBinding;
import com.callaro.admin.callaro.util.AccountConfig;
import com.callaro.admin.callaro.util.BaseLocalConfig;
import com.callaro.admin.callaro.util.DateUtils;
import com.callaro.admin.callaro.view.BirthdayView;
import com.callaro.admin.callaro.view.HeightView;
import com.callaro.admin.callaro.view.WeightView;

import java.util.Calendar;
import java.util.Date;

public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding> {
    /**
     * Single bean shared by initView, every picker callback and the Save button, so each edit
     * lands on the same object.
     */
    private UserInfoBean userInfoBean;
    /**
     * Kept as a field so the radio listeners created inside showSexDialog can dismiss the dialog
     * that is built after them.
     */
    private AlertDialog alertDialog;
    /**
     * Used both to write dates and to parse the label back in getAge, so stored strings and the
     * label text round-trip with the same pattern.
     */
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle(getString(R.string.text_user_title));
        initView();
    }

    private void initView() {
        userInfoBean = new UserInfoBean();
        bindingView.rlUserBirthday.setOnClickListener(onClickListener);
        bindingView.rlUserHeight.setOnClickListener(onClickListener);
        bindingView.rlUserSex.setOnClickListener(onClickListener);
        bindingView.rlUserWeight.setOnClickListener(onClickListener);
        bindingView.btSave.setOnClickListener(onClickListener);
        //set sex item
        if(BaseLocalConfig.getInstance().getInt("sex",0) == 0){
            bindingView.tvEntryUserSex.setText(BaseLocalConfig.getInstance().getString("sexString",getString(R.string.activity_entry_user_info_male)));
        }else {
            bindingView.tvEntryUserSex.setText(BaseLocalConfig.getInstance().getString("sexString",getString(R.string.activity_entry_user_info_female)));
        }
        userInfoBean.setSex(BaseLocalConfig.getInstance().getInt("sex",0));
        //set birthday item; the default is only built (and stored) when no birthday was saved yet
        String birthday = BaseLocalConfig.getInstance().getString("birthday","");
        if(TextUtils.isEmpty(birthday)){
            // getDefaultBirthday also stores its result, so a later launch finds a saved birthday.
            // The default formats as "1990-02-01".
            birthday = DateUtils.dateToStr(getDefaultBirthday(),BIRTHDAY_FORMAT);
        }
        bindingView.tvEntryUserBirthday.setText(birthday);
        // getAge parses the label text set just above, so this call must stay after setText.
        int age = getAge();
        userInfoBean.setAge(age);
        //set weight item
        bindingView.tvEntryUserWeight.setText(BaseLocalConfig.getInstance().getString("WeightValue","65"));
        // The bean holds weight scaled by ten, so the default "65" becomes 650. parseInt throws if
        // the stored string is not a plain integer.
        userInfoBean.setWeight(Integer.parseInt(BaseLocalConfig.getInstance().getString("WeightValue","65"))*10);
        //set height item
        bindingView.tvEntryUserHeight.setText(BaseLocalConfig.getInstance().getString("HeightValue","170"));
        // Height goes into the bean unscaled, so "170" stays 170.
        userInfoBean.setHeight(Integer.parseInt(BaseLocalConfig.getInstance().getString("HeightValue","170")));
        // Registers the bean right away, so AccountConfig holds the loaded or default values even
        // if Save is never pressed.
        AccountConfig.setUserInfoBean(userInfoBean);
    }

    /**
     * Shows a full-screen popup with a weight picker, anchored at the bottom of the window that
     * holds the tapped row.
     */
    private void showWeightView(final View view) {
        View weightView = LayoutInflater.from(this).inflate(R.layout.layout_pop_weight,null);
        final PopupWindow weightPopWindow = new PopupWindow(weightView);
        TextView okView = (TextView) weightView.findViewById(R.id.tv_entry_user_ok);
        TextView cancelView = (TextView) weightView.findViewById(R.id.tv_entry_user_cancel);
        final WeightView popWeight = (WeightView) weightView.findViewById(R.id.pop_weight);
        weightPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        weightPopWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        weightPopWindow.setFocusable(true);
        weightPopWindow.setOutsideTouchable(true);
        weightPopWindow.setBackgroundDrawable(new ColorDrawable(0x3c3c3c3c));
        weightPopWindow.setAnimationStyle(R.style.BottomPopAnimation);
        weightPopWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        // The root only receives touches that the picker and buttons do not consume, so a finger
        // lifted on the empty area closes the popup. Returning true keeps the ACTION_DOWN stream,
        // without which ACTION_UP would never arrive.
        weightView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.getHeight();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        weightPopWindow.dismiss();
                    }
                }
                return true;
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label gets the picker's raw string while the bean gets the same value times
                // ten, keeping the scale used in initView.
                bindingView.tvEntryUserWeight.setText(popWeight.getWeightValue());
                userInfoBean.setWeight(Integer.parseInt(popWeight.getWeightValue())*10);
                weightPopWindow.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightPopWindow.dismiss();
            }
        });
    }

    /**
     * Same popup pattern as showWeightView, but the picked height is stored in the bean without
     * scaling.
     */
    private void showHeightView(final View view) {
        View heightView = LayoutInflater.from(this).inflate(R.layout.layout_pop_height,null);
        final PopupWindow heightPopWindow = new PopupWindow(heightView);
        heightPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        heightPopWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        TextView okView = (TextView) heightView.findViewById(R.id.tv_entry_user_ok);
        TextView cancelView = (TextView) heightView.findViewById(R.id.tv_entry_user_cancel);
        final HeightView popHeight = (HeightView) heightView.findViewById(R.id.pop_height);
        heightPopWindow.setFocusable(true);
        heightPopWindow.setOutsideTouchable(true);
        heightPopWindow.setBackgroundDrawable(new ColorDrawable(0x3c3c3c3c));
        heightPopWindow.setAnimationStyle(R.style.BottomPopAnimation);
        heightPopWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        heightView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.getHeight();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        heightPopWindow.dismiss();
                    }
                }
                return true;
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindingView.tvEntryUserHeight.setText(popHeight.getHeightValue());
                userInfoBean.setHeight(Integer.parseInt(popHeight.getHeightValue()));
                heightPopWindow.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heightPopWindow.dismiss();
            }
        });
    }

    /**
     * Starts from the current Calendar and overwrites year, month and day, so the time of day
     * stays the current one. Saving the formatted date here means the default is chosen only once,
     * on the first launch with no stored birthday.
     */
    private Date getDefaultBirthday(){
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, 1990);
        now.set(Calendar.MONTH, Calendar.FEBRUARY);
        now.set(Calendar.DAY_OF_MONTH, 1);
        BaseLocalConfig.getInstance().saveString("birthday", DateUtils.dateToStr(now.getTime(),BIRTHDAY_FORMAT));
        return now.getTime();
    }

    /**
     * Routes clicks by view id. The four rows open their editors, and Save publishes the bean,
     * opens MainActivity and finishes this screen so Back does not return to it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.rl_user_sex:
                    showSexDialog();
                    break;
                case R.id.rl_user_birthday:
                    showBirthdayView(view);
                    break;
                case R.id.rl_user_height:
                    showHeightView(view);
                    break;
                case R.id.rl_user_weight:
                    showWeightView(view);
                    break;
                case R.id.bt_save:
                    AccountConfig.setUserInfoBean(userInfoBean);
                    startActivity(MainActivity.class);
                    UserInfoActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Builds a dialog with two radio buttons whose starting state comes from stored flags. On a
     * first run both flags default to false, so neither button is checked.
     */
    public void showSexDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_sex,null);
        final RadioButton rbMale = (RadioButton) view.findViewById(R.id.rb_entry_user_male);
        final RadioButton rbFemale = (RadioButton) view.findViewById(R.id.rb_entry_user_female);
        // The initial states are set before the listeners are attached, so these calls do not
        // trigger dismiss on a dialog that does not exist yet.
        rbMale.setChecked(BaseLocalConfig.getInstance().getBoolean("maleChecked",false));
        rbFemale.setChecked(BaseLocalConfig.getInstance().getBoolean("femaleChecked",false));
        rbMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Unchecking the other button fires that button's listener with false. It
                    // skips the save branch and only dismisses, so the dialog closes after any
                    // change.
                    rbMale.setChecked(true);
                    rbFemale.setChecked(false);
                    bindingView.tvEntryUserSex.setText(getString(R.string.activity_entry_user_info_male));
                    // The label, the bean, the "sex" int and both checked flags are updated
                    // together, so the next dialog and the next initView agree with this choice.
                    userInfoBean.setSex(0);
                    BaseLocalConfig.getInstance().saveBoolean("maleChecked",true);
                    BaseLocalConfig.getInstance().saveInt("sex",0);
                    BaseLocalConfig.getInstance().saveBoolean("femaleChecked", false);
                }
                alertDialog.dismiss();
            }
        });
        rbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rbMale.setChecked(false);
                    rbFemale.setChecked(true);
                    BaseLocalConfig.getInstance().saveInt("sex",1);
                    bindingView.tvEntryUserSex.setText(getString(R.string.activity_entry_user_info_female));
                    userInfoBean.setSex(1);
                    BaseLocalConfig.getInstance().saveBoolean("femaleChecked",true);
                    BaseLocalConfig.getInstance().saveBoolean("maleChecked",false);
                }
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.setView(view);
        // Assigned before show(), so the listeners above always find a dialog to dismiss once the
        // user can tap.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Bottom popup with a date picker, built the same way as the weight and height popups.
     */
    private void showBirthdayView(final View view) {
        final View birthdayView = LayoutInflater.from(this).inflate(R.layout.layout_pop_birthday,null);
        final PopupWindow birthdayPopWindow = new PopupWindow(birthdayView);
        TextView okView = (TextView) birthdayView.findViewById(R.id.tv_entry_user_ok);
        TextView cancelView = (TextView) birthdayView.findViewById(R.id.tv_entry_user_cancel);
        final BirthdayView popBirthday = (BirthdayView) birthdayView.findViewById(R.id.pop_birthday);
        birthdayPopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        birthdayPopWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        birthdayPopWindow.setFocusable(true);
        birthdayPopWindow.setOutsideTouchable(true);
        birthdayPopWindow.setBackgroundDrawable(new ColorDrawable(0x3c3c3c3c));
        birthdayPopWindow.setAnimationStyle(R.style.BottomPopAnimation);
        birthdayPopWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        birthdayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.getHeight();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        birthdayPopWindow.dismiss();
                    }
                }
                return true;
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is updated before getAge, because getAge reads the date from this
                // label and not from the picker.
                bindingView.tvEntryUserBirthday.setText(DateUtils.dateToStr(popBirthday.getSelectedDate(),BIRTHDAY_FORMAT));
                int age = getAge();
                userInfoBean.setAge(age);
                // Persists the chosen date so initView shows it on the next launch without
                // rebuilding the default.
                BaseLocalConfig.getInstance().saveString("birthday",DateUtils.dateToStr(popBirthday.getSelectedDate(),BIRTHDAY_FORMAT));
                birthdayPopWindow.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                birthdayPopWindow.dismiss();
            }
        });
    }

    /**
     * Returns 0 for an empty label. If strToDate yields null for unparsable text, getDateYearsDis
     * also returns 0.
     */
    public int getAge()
    {
        String birthday = bindingView.tvEntryUserBirthday.getText().toString().trim();
        if(!TextUtils.isEmpty(birthday)){
          return   getDateYearsDis(DateUtils.strToDate(birthday,BIRTHDAY_FORMAT));
        }
        return 0;
    }

    /**
     * Counts whole years between the given date and now, subtracting one when this year's
     * anniversary has not come yet. With the default birthday of 1 February 1990, a current date
     * of 15 January gives endYear - 1990 - 1, while 1 February or later gives endYear - 1990.
     */
    private int getDateYearsDis(Date temp){
        if (null == temp) {
            return 0;
        }
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(temp);
        end.setTime(new Date());
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        // Months are compared first and days only within the same month, so the exact anniversary
        // day already counts as a full year.
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH) || (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
            return (endYear - startYear - 1);
        }
        return (endYear - startYear);
    }
}
