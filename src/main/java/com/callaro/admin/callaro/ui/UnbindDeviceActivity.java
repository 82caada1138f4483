/*
 * Shows a screen whose single button unbinds the default Bluetooth device, clears the stored
 * device address and user ID, then opens MainActivity and closes itself.
 */
package com.callaro.admin.callaro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnorex.bluetooth.config.BluetoothConfig;
import com.selnorex.bluetooth.manage.AppsBluetoothManager;
import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.app.GlobalApp;
import com.callaro.admin.callaro.base.BaseActivity;
import com.callaro.admin.callaro.databinding.ActivityUnbindDeviceBinding;
import com.callaro.admin.callaro.util.AccountConfig;

public class UnbindDeviceActivity extends BaseActivity<ActivityUnbindDeviceBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_device);
        setTitle(getResources().getString(R.string.text_user_unbind));
        bindingView.btUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unbinding runs before MainActivity starts, so the next screen sees the cleared
                // address and user ID; finish() then removes this screen from the back stack.
                unbindDevice();
                Intent mainActivityIntent = new Intent(UnbindDeviceActivity.this,MainActivity.class);
                UnbindDeviceActivity.this.startActivity(mainActivityIntent);
                finish();
            }
        });
    }

    public void unbindDevice(){
        AppsBluetoothManager.getInstance(GlobalApp.getContext()).doUnbindDevice(
                BluetoothConfig.getDefaultMac(GlobalApp.getContext()));
        // The stored address must be read for the unbind call before it is overwritten with an
        // empty string; swapping these steps would pass the cleared value.
        BluetoothConfig.setDefaultMac(GlobalApp.getContext(),"");
        AccountConfig.setUserID(0);
    }
}
