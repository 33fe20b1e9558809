/*
 * Robolectric tests for the personal data screen. They cover showing the phone, nickname and
 * bank-card state, changing the nickname through NickNameChangeActivity, logging out, and
 * replacing the avatar. The avatar test runs the whole chain by hand. The popup's select-photo
 * item starts ImageGridActivity for a result, that activity asks the gallery with
 * ACTION_GET_CONTENT, and the test feeds back a PNG it wrote. That result is passed on to
 * PersonalDataActivity, which compresses the image into the cache directory and uploads it. The
 * upload is checked against the bytes the server stores and against the image it serves over HTTP.
 */
package com.brilenia.android.ui.main.persional;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.brilenia.android.configure.ClientConfiguration;
import com.brilenia.android.ui.login.LoginActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.State;

import static com.brilenia.android.ui.login.RegisterTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料: 显示, 改昵称, 换头像 (选图 -> 压缩 -> 上传 -> 服务端供回), 退出登录 */
public class PersonalDataTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDataChangesNicknameAndLogsOut() throws Exception {
        String phone = loggedIn();
        State.User u = server().user(phone);
        ActivityController<PersonalDataActivity> c = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity p = c.get();
        // The data arrives after setup, so the test polls; the user-name field shows the phone
        // number.
        waitFor(() -> phone.equals(text(p, R.id.tv_user_name)));
        assertEquals(u.nickName, text(p, R.id.tv_nickname));
        assertEquals("未绑卡", text(p, R.id.tv_bankcard));
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlayout_extenseion).getVisibility());

        click(p.findViewById(R.id.rlayout_nickname));
        // The nickname screen is built from the intent that PersonalDataActivity started, as the
        // system would build it.
        NickNameChangeActivity n = Robolectric.buildActivity(NickNameChangeActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals(u.nickName, text(n, R.id.et_nick_name));
        type(n, R.id.et_nick_name, "小明");
        click(n.findViewById(R.id.btn_commit));
        waitFor(n::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming mirrors coming back from the nickname screen, and the new nickname
        // must appear afterwards.
        c.pause().resume();
        waitFor(() -> "小明".equals(text(p, R.id.tv_nickname)));

        click(p.findViewById(R.id.tv_logout));
        // Logout finishes the screen at once, starts LoginActivity and clears the local sid. The
        // server session u.sid is cleared later, hence the waitFor below.
        assertTrue(p.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ClientConfiguration.getInstance().getSid());
        waitFor(() -> u.sid == null);
    }

    @Test
    public void avatarIsPickedCompressedUploadedAndServed() throws Exception {
        String phone = loggedIn();
        PersonalDataActivity p = start(PersonalDataActivity.class);
        click(p.findViewById(R.id.rlayout_user_icon));
        PopupWindow popup = shadowOf(p.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.llayout_select_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());

        // 选图替身向系统相册要图, 相册交回一张 1600x1200 的照片
        File photo = new File(p.getFilesDir(), "photo.png");
        // A solid-colour 1600x1200 PNG is written to the files directory, so Uri.fromFile below
        // gives a readable file URI.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        Intent gallery = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answering the gallery request must make ImageGridActivity finish with its own result,
        // which is then handed to PersonalDataActivity as-is.
        shadowOf(grid).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(grid.isFinishing());
        shadowOf(p).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        State.User u = server().user(phone);
        // Exactly one compress_ file must exist in the cache, and the server must hold exactly its
        // bytes, so the upload carries the compressed file and not the picked PNG.
        File[] compressed = p.getCacheDir().listFiles((d, name) -> name.startsWith("compress_"));
        assertEquals(1, compressed.length);
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), u.avatar);
        // Fetches the avatar URL built from the uid with a plain OkHttpClient and expects the
        // stored bytes back.
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.app.example/img/avatar/" + u.uid + ".jpg").build()).execute().body().bytes();
        assertArrayEquals(u.avatar, served);
    }
}
