/*
 * Builds one guide page from the index in its arguments. The index picks the background image, and
 * on the third page it shows a start button that calls setIntent with MainActivity and then
 * finishes the host activity.
 */
package com.brilenia.android.ui.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.ui.main.MainActivity;

public class GuideViewFragment extends YBaseFragment {

    private LinearLayout llayout_bg;
    private ImageView iv_guide, iv_guide2, iv_guide3;
    private Button btn_guide_start;

    /**
     * Page index read from the arguments; it stays 0 when no arguments are set, and it must lie
     * within 0 to 2 because it indexes imgs.
     */
    private int num = 0;
    private int[] imgs = new int[]{R.mipmap.img_huangyye1, R.mipmap.img_huangyye2,
    R.mipmap.img_huangyye3};

    private String[] guide_text;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_guide_view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            num = bundle.getInt("num");
        }
        guide_text = getResources().getStringArray(R.array.guide_text);

        llayout_bg = findViewById(R.id.llayout_bg);
        llayout_bg.setBackgroundResource(imgs[num]);
        if (num == 2) {
            btn_guide_start = findViewById(R.id.btn_guide_start);
            btn_guide_start.setVisibility(View.VISIBLE);
            btn_guide_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing when mActiivty is null.
                    if (mActiivty != null) {
                        setIntent(MainActivity.class);
                        mActiivty.finish();
                    }
                }
            });
        }
    }

    /**
     * Keeps the index in the arguments bundle rather than a field, since the framework restores
     * arguments when it recreates the fragment.
     */
    public static GuideViewFragment newInstance(int num) {

        GuideViewFragment fragment = new GuideViewFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("num", num);

        fragment.setArguments(bundle);

        return fragment;

    }

}
