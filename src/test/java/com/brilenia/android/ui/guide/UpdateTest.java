/*
 * Sets the server's minimum version above the app's version and waits for WelcomeActivity's
 * forced-update PromptDialog. It then clicks update and checks that an install Intent opens the
 * downloaded APK, whose bytes match what the server served.
 */
package com.brilenia.android.ui.guide;

import android.content.Intent;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.view.dialog.PromptDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 版本过低 -> 强制更新框, 立即更新从服务端下载安装包并打开安装界面 */
public class UpdateTest extends AppTest {

    @Test
    public void tooOldVersionDownloadsApk() throws Exception {
        server().setMinVersion("9.9.9");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前版本过低，请更新到最新版本", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        // Drains activity starts that are already queued, such as the permission request, so the
        // next one read is the installer.
        while (shadowOf(welcome).getNextStartedActivity() != null) {
            // 欢迎页先前发出的权限请求
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        // The download finishes later, so the test waits until a start is queued.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The Intent's data URI points at the saved file.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals("安装包替身 1.0.0", new String(apk, StandardCharsets.UTF_8));
    }
}
