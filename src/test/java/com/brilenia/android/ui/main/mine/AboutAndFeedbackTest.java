/*
 * Checks that the about screen shows its version line and that the feedback form refuses empty
 * text with a toast while staying open. A filled form is stored in server state and the screen
 * closes. A third test checks that the about screen starts with an empty framework back stack.
 */
package com.brilenia.android.ui.main.mine;

import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 关于我们, 意见反馈 */
public class AboutAndFeedbackTest extends AppTest {

    @Test
    public void aboutUsShowsVersion() {
        AboutUsActivity a = start(AboutUsActivity.class);
        assertEquals("版本号1.0.0", ((TextView) a.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() throws Exception {
        // The phone is kept so the stored feedback list can be read back from server state.
        String phone = loggedIn();
        FeedbackActivity a = start(FeedbackActivity.class);
        a.findViewById(R.id.btn_commit).performClick();
        // Empty text is rejected locally, before any request, so the screen must still be open.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_feedback)).setText("行情刷新慢");
        click(a.findViewById(R.id.btn_commit));
        // Submitting is asynchronous, so the test waits for finish. The singleton list then proves
        // the text was stored exactly once.
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("行情刷新慢"), server().user(phone).feedback);
    }

    @Test
    public void noEmptyBackStackEntryToEatTheFirstBack() {
        // 返回键先弹出框架 FragmentManager 的回退栈, 栈空时才离开页面
        AboutUsActivity a = start(AboutUsActivity.class);
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
    }
}
