/*
 * Tests the QR invite screen: the level name and figures from server state, the generated QR image
 * and the file saved for it, and the screenshot saved to the gallery. It also covers the paths
 * where storage permission is not granted. The QR bitmap is decoded back with ZXing to check that
 * it encodes the invite link for the user's phone. A screenshot is saved once
 * WRITE_EXTERNAL_STORAGE is granted. An empty permission result or a cancelled rationale dialog
 * both end in the denied toast.
 */
package com.brilenia.android.ui.main.mine;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.AppTest;
import com.brilenia.android.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 二维码邀请 */
public class QCodeInviteTest extends AppTest {

    private static String text(QCodeInviteActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void qrImageFiguresAndScreenshot() throws Exception {
        String phone = loggedIn();
        State.User u = server().user(phone);
        u.vcType = "GOLD";
        u.level = 2;
        // Earning 12.9 shows as 12, truncated. Balance 23456 shows as 2.35万, that is 23456 / 10000
        // rounded to two decimals. The one registered invitee gives the read count of 1.
        u.earning = 12.9;
        u.balance = 23456;
        server().register(newPhone(), "abc123", phone);
        QCodeInviteActivity a = start(QCodeInviteActivity.class);
        waitFor(() -> !text(a, R.id.tv_invite_harvest).isEmpty());
        assertEquals("黄金二星", text(a, R.id.tv_invite_card));
        assertEquals("1", text(a, R.id.tv_invite_readnum));
        assertEquals("12", text(a, R.id.tv_invite_harvest));
        assertEquals("2.35万", text(a, R.id.tv_invite_value));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_invite_glodcard).getVisibility());

        // 二维码图片读出的是邀请链接
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // The pixels are copied row by row into an int array, the input RGBLuminanceSource takes.
        // HybridBinarizer turns it to black and white for QRCodeReader.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("http://www.app.example/h5/invite?code=" + phone, link);
        // 二维码图片存在外部存储根目录之内
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ExampleFolder").isFile());

        // With the permission granted first, the click goes straight to saving without a
        // permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.iv_invite_takepicture).performClick();
        assertEquals("截图成功,已保存至相册！", ShadowToast.getTextOfLatestToast());
        // The first insert recorded by the content resolver must target the external images table.
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri().toString()
                .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void storageRefusedOrInterruptedIsDeniedAndNoEmptyBackStack() {
        loggedIn();
        QCodeInviteActivity a = start(QCodeInviteActivity.class);
        String perm = "android.permission.WRITE_EXTERNAL_STORAGE";
        // 申请被打断: 结果为空, 不算授权
        a.findViewById(R.id.iv_invite_takepicture).performClick();
        assertEquals(perm, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Empty permission and result arrays are what an interrupted request delivers, and they
        // count as denied.
        a.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());

        // 解释框里点取消
        ShadowToast.reset();
        // The earlier toast was cleared, so the later assertion must see a new one. With the
        // rationale flag set, the click shows the explanation dialog instead of requesting at
        // once.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_invite_takepicture).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请求读写内存卡权限", shadowOf(d).getMessage().toString());
        // The negative button cancels, and idling the looper lets the denied toast be posted.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());

        // 返回键先弹出框架 FragmentManager 的回退栈, 栈空时才离开页面
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
    }
}
