/*
 * Shows a bottom popup offering take photo, choose photo and cancel, and hands the photo actions
 * to the ImagePicker library's ImageGridActivity. The constructor configures the ImagePicker
 * singleton for single selection with a circular crop, so those settings are global and apply to
 * later uses of the picker too. Both photo actions start ImageGridActivity with request code 1001,
 * so the host activity receives the result in onActivityResult. Taking a photo first requests
 * camera and storage permissions through BasePermissionsActivity. show dims the activity window to
 * half alpha, and the dismiss listener restores it.
 */
package com.brilenia.android.view.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.brilenia.android.R;
import com.brilenia.android.base.BasePermissionsActivity;
import com.brilenia.android.utils.GlideImageLoader;
import com.brilenia.android.utils.ToastUtils;

import java.io.File;

public class PhotoSelectPopup implements View.OnClickListener {
    private View parentView;
    private Activity activity;
    private PopupWindow popupWindow;

    public static final int TAKE_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;
    private File newestPhoto;

    public PhotoSelectPopup(Activity activity, View parentView) {
        this.activity = activity;
        this.parentView = parentView;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.popup_photo_select, null, false);

        initView(contentView);

        // This changes the shared ImagePicker instance each time a popup is constructed,
        // overwriting settings made elsewhere.
        initPicPick();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackground(1f);
            }
        });
    }

    private void initView(View contentView) {
        LinearLayout llayout_take_photo = contentView.findViewById(R.id.llayout_take_photo);
        LinearLayout llayout_select_photo = contentView.findViewById(R.id.llayout_select_photo);
        TextView text_cancel = contentView.findViewById(R.id.text_cancel);
        llayout_take_photo.setOnClickListener(this);
        llayout_select_photo.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

    }

    private void initPicPick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        // The crop frame is 800 by 800 and the saved output 1000 by 1000, both square to match the
        // circular crop style.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // The window is dimmed only when the popup is actually shown, so a repeated call
            // cannot stack dimming. The dismiss listener undoes it.
            setBackground(0.5F);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setBackground(float bgAlpha) {
        // The alpha applies to the whole activity window: 0.5F while the popup shows, 1f after it
        // closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.llayout_take_photo:
                // The action is started before the popup closes. For take photo the permission
                // answer may come later, after the popup is already gone.
                takePhoto();
                dismiss();
                break;
            case R.id.llayout_select_photo:
                selectPhoto();
                dismiss();
                break;
        }
    }

    private void selectPhoto() {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // The host activity must handle request code 1001. The camera path uses the same code, so
        // the code alone does not tell the two results apart.
        activity.startActivityForResult(intent, 1001);
    }

    private void takePhoto() {
        // When the activity is not a BasePermissionsActivity, take photo only closes the popup and
        // starts nothing.
        if (activity instanceof BasePermissionsActivity) {
            BasePermissionsActivity baseActivity = (BasePermissionsActivity) activity;
            String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.READ_EXTERNAL_STORAGE};
            // The camera opens only on grant; a denial shows a toast instead. Both callbacks come
            // from BasePermissionsActivity with request code 0.
            baseActivity.performRequestPermissions("请求拍照和文件读取权限", permission, 0, new
                    BasePermissionsActivity.PermissionsResultListener
                            () {
                        @Override
                        public void onPermissionGranted() {
                            realTakePhoto();
                        }

                        @Override
                        public void onPermissionDenied() {
                            ToastUtils.showDisplay("程序未取得拍照相关权限");
                        }
                    });
        }
    }

    private void realTakePhoto() {
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // This starts the same activity and request code as selectPhoto, set apart only by the
        // TAKE extra set to true.
        intent.putExtra("TAKE", true);
        activity.startActivityForResult(intent, 1001);
    }


    public File getNewestPhoto() {
        return newestPhoto;
    }

}
