/*
 * Checks how MainActivity picks its tab from the tz extra, both at creation and again through a
 * new Intent. It also checks that a SUBSCRIBE_STATUS event lights the subscribe red point on the
 * 我的 tab and that opening the subscriptions entry clears it. shown() returns the first fragment of
 * the given class that is added and not hidden, or null.
 */
package com.brilenia.android.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.event.MessageEvent;
import com.brilenia.android.event.MessageEventType;
import com.brilenia.android.ui.main.mine.SubscribeActivity;
import com.brilenia.android.ui.main.strategy.StrategyFragment;
import com.brilenia.android.ui.main.user.UserFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "tz" 选页签 (创建时与再次打开时), "我的" 页签的订阅红点 */
public class MainTest extends AppTest {

    private static Fragment shown(MainActivity main, Class<?> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tzChoosesTabAndSubscribeEntryClearsRedPoint() {
        loggedIn();
        // tz 4 opens on the user tab.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tz", 4)).setup();
        MainActivity main = c.get();
        assertTrue(shown(main, UserFragment.class) != null);

        MessageEvent subscribed = new MessageEvent();
        subscribed.setType(MessageEventType.SUBSCRIBE_STATUS);
        EventBus.getDefault().post(subscribed);
        // settle() lets the posted event reach the activity before the view is read.
        settle();
        assertEquals(View.VISIBLE, main.iv_red_point.getVisibility());
        main.findViewById(R.id.rlayout_my_subscribe).performClick();
        assertEquals(View.GONE, main.iv_red_point.getVisibility());
        assertEquals(SubscribeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 买入策略后以 tz=2 回到已有的主界面 (singleTask)
        c.newIntent(new Intent().putExtra("tz", 2));
        settle();
        assertEquals(R.id.rb_strategy, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        assertTrue(shown(main, StrategyFragment.class) != null);
        // Switching tabs hides the previous fragment.
        assertFalse(shown(main, UserFragment.class) != null);
    }
}
