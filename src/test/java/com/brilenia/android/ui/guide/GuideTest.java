/*
 * Checks the guide pager: it has three pages, the start button is hidden on the second page and
 * shown on the third, and clicking it opens MainActivity and finishes the guide.
 */
package com.brilenia.android.ui.guide;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.ui.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 引导页三页, 最后一页的开始按钮进主界面 */
public class GuideTest extends AppTest {

    @Test
    public void lastPageButtonOpensMain() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager vp = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, vp.getAdapter().getCount());
        // Move to the last page without animation; settle() lets the fragments create their views
        // before they are read.
        vp.setCurrentItem(2, false);
        settle();
        View first = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView().findViewById(R.id.btn_guide_start);
        View start = ((FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView().findViewById(R.id.btn_guide_start);
        // Index 1 hides the button and index 2 shows it.
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes, so going back from the main screen does not return to it.
        assertTrue(guide.isFinishing());
    }
}
