/*
 * Supplies the about-screen layout through setContentLayout and, in initView, writes a fixed
 * version label into the tv_desc text view.
 */
package com.brilenia.android.ui.main.mine;

import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;

public class AboutUsActivity extends YBaseActivity {
    @Override
    protected int setContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText("版本号1.0.0");
    }
}
