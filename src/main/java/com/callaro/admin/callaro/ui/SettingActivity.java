/*
 * Shows the settings menu and opens the user info, device bind or unbind, or sedentary reminder
 * screens. onResume sets the bind row's label from AccountConfig.haveBind for the current user.
 * The click handler then compares that label with the bind and unbind strings to choose which
 * screen to open. The version text is a fixed string rather than being read from the package.
 */
package com.callaro.admin.callaro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.databinding.ActivitySettingBinding;
import com.callaro.admin.callaro.util.AccountConfig;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getString(R.string.text_setting_title));
        initView();

    }

    private void initView() {
        bindingView.rlSettingUser.setOnClickListener(listener);
        bindingView.rlSettingBind.setOnClickListener(listener);
        bindingView.rlSettingRemind.setOnClickListener(listener);
        // The version label is set from a fixed literal.
        bindingView.tvVersionName.setText("1.0.1");
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_setting_user:
                    // 跳转至 用户信息设置界面
                    Intent intentUser = new Intent(SettingActivity.this, UserInfoActivity.class);
                    startActivity(intentUser);
                    break;
                case R.id.rl_setting_bind:
                    // The label, not the account state, decides the target. If it matches neither
                    // string, the tap does nothing.
                    String bindText=bindingView.tvBind.getText().toString().trim();
                    if(bindText.equals(getResources().getString(R.string.text_user_bind))){
                        Intent intentBind = new Intent(SettingActivity.this, DeviceScanActivity.class);
                        startActivity(intentBind);
                    }
                    if(bindText.equals(getResources().getString(R.string.text_user_unbind))){
                        // 跳转至 设备解绑界面
                        Intent intent = new Intent(SettingActivity.this, UnbindDeviceActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.rl_setting_remind:
                    // 跳转至 久坐提醒界面
                    Intent intentRemind = new Intent(SettingActivity.this, SedentaryReminderActivity.class);
                    startActivity(intentRemind);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label updates after coming back from the bind or
        // unbind screens.
        if(AccountConfig.haveBind(AccountConfig.getUserID())){
            bindingView.tvBind.setText(getResources().getString(R.string.text_user_unbind));
        }else{
            bindingView.tvBind.setText(getResources().getString(R.string.text_user_bind));
        }
    }
}
