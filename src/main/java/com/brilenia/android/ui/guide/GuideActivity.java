/*
 * Runs the guide screen. Three GuideViewFragment pages, built with indexes 0, 1 and 2, sit in a
 * ViewPager whose transformer slides two images at different speeds and scales the start button
 * while a page moves. A SpringIndicator follows the pager, and tapping the skip text calls
 * setIntent with MainActivity and closes this screen.
 */
package com.brilenia.android.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.BaseFragmentAdapter;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.ui.main.MainActivity;
import com.brilenia.android.view.springindicator.SpringIndicator;

/**
 * 引导页
 */
public class GuideActivity extends YBaseActivity {

    private ViewPager vp_guide;
    private SpringIndicator si_guide;
    private TextView tv_skip;
    private BaseFragmentAdapter adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        si_guide = (SpringIndicator) findViewById(R.id.si_guide);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        adapter = new BaseFragmentAdapter(getSupportFragmentManager());
        // Pages are added in order, so the index given to newInstance is also the page position,
        // which the fragment uses to pick its background and decide whether to show the start
        // button.
        adapter.addItem(GuideViewFragment.newInstance(0));
        adapter.addItem(GuideViewFragment.newInstance(1));
        adapter.addItem(GuideViewFragment.newInstance(2));
        vp_guide.setAdapter(adapter);
        vp_guide.setPageTransformer(true, new GuideTransformer());
        si_guide.setViewPager(vp_guide);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIntent(MainActivity.class);
                finish();
            }
        });
    }

    public class GuideTransformer implements ViewPager.PageTransformer {

        private float MIN_SCALE = 0.2f;//缩放比例基础数

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            ImageView iv_guide= (ImageView) view.findViewById(R.id.iv_guide);
            ImageView iv_guide2= (ImageView) view.findViewById(R.id.iv_guide2);
            Button btn_guide_start = (Button) view.findViewById(R.id.btn_guide_start);

            if (position < -1) { // 页面滑出视图之外
                view.setAlpha(0);
            } else if (position <= 1) { // 页面在视图之中
                view.setAlpha(1);
                // Parallax: with a page width of 1080 and position 0.5, the first image moves 648
                // px and the second 270 px, so the two layers drift apart as the page leaves.
                iv_guide.setTranslationX(pageWidth * position * 1.2f);
                iv_guide2.setTranslationX(pageWidth * position * 0.5f);

                // 缩放开始按钮
                if(btn_guide_start.getVisibility()==View.VISIBLE){
                    // Grows from MIN_SCALE at the edges to full size at the centre: position 0
                    // gives 1.0, 0.5 gives 0.2 + 0.8 × 0.5 = 0.6, and ±1 gives 0.2.
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
                            * (1 - Math.abs(position));
                    btn_guide_start.setScaleX(scaleFactor);
                    btn_guide_start.setScaleY(scaleFactor);
                }

            } else { // 页面滑出视图之外
                view.setAlpha(0);
            }
        }
    }

}
