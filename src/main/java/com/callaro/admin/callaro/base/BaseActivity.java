/*
 * Wraps every subclass layout in a shared title-bar layout. setContentView inflates activity_base,
 * inflates the subclass layout into its container and installs the combined tree. Subclasses then
 * reach their own views through bindingView and the bar through setTitle, setIconBackVisibility
 * and setActionListener. setContentView must run before any of the bar methods, because
 * mBaseBinding is only assigned there.
 */
package com.callaro.admin.callaro.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.databinding.ActivityBaseBinding;

/**
 * 带标题栏的 Activity, 子类的布局放在 activity_base 的 container 中
 */
public class BaseActivity<SV extends ViewDataBinding> extends AppCompatActivity {
    protected SV bindingView;
    private ActivityBaseBinding mBaseBinding;

    @Override
    public void setContentView(int layoutResID) {
        mBaseBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_base, null, false);
        // Inflating with the container as parent but attachToRoot false lets the container's
        // layout params apply; the view is then added by hand on the next line.
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, mBaseBinding.container, false);
        mBaseBinding.container.addView(bindingView.getRoot());
        super.setContentView(mBaseBinding.getRoot());
        mBaseBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the title into the custom bar, since super.setTitle alone would not reach it.
        mBaseBinding.tvTitle.setText(title);
    }

    protected void setIconBackVisibility(int visibility) {
        mBaseBinding.ivBack.setVisibility(visibility);
    }

    protected void setActionListener(String text, View.OnClickListener listener) {
        mBaseBinding.tvAction.setText(text);
        mBaseBinding.tvAction.setVisibility(View.VISIBLE);
        mBaseBinding.tvAction.setOnClickListener(listener);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
