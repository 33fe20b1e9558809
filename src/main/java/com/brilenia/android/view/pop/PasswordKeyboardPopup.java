/*
 * Shows a numeric keypad in a focusable PopupWindow at the bottom of the screen. Twelve keys share
 * one click listener that maps each view id to a call on OnKeyClickListener. The ten digit keys
 * send one-character strings, and complete and delete call onComplete and onDelete. The popup
 * stores none of the typed input, so the listener must build the entered value itself. show leaves
 * the activity window's alpha unchanged.
 */
package com.brilenia.android.view.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.DisplayUtil;

public class PasswordKeyboardPopup {

    private PopupWindow popupWindow;
    private TextView complete;
    private View parentView;
    private Activity activity;
    private OnKeyClickListener onKeyClickListener;

    /**
     * One listener serves every key. Tapping num7, for example, sends "7". When no
     * OnKeyClickListener is set, every tap is ignored, including complete and delete.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onKeyClickListener!=null){
                switch (v.getId()){
                    case R.id.num1:
                        onKeyClickListener.onNumberClick("1");
                        break;
                    case R.id.num2:
                        onKeyClickListener.onNumberClick("2");
                        break;
                    case R.id.num3:
                        onKeyClickListener.onNumberClick("3");
                        break;
                    case R.id.num4:
                        onKeyClickListener.onNumberClick("4");
                        break;
                    case R.id.num5:
                        onKeyClickListener.onNumberClick("5");
                        break;
                    case R.id.num6:
                        onKeyClickListener.onNumberClick("6");
                        break;
                    case R.id.num7:
                        onKeyClickListener.onNumberClick("7");
                        break;
                    case R.id.num8:
                        onKeyClickListener.onNumberClick("8");
                        break;
                    case R.id.num9:
                        onKeyClickListener.onNumberClick("9");
                        break;
                    case R.id.complete:
                        onKeyClickListener.onComplete();
                        break;
                    case R.id.num0:
                        onKeyClickListener.onNumberClick("0");
                        break;
                    case R.id.delete:
                        onKeyClickListener.onDelete();
                        break;
                }
            }

        }
    };

    public PasswordKeyboardPopup(Activity activity, View view) {
        this.parentView = view;
        this.activity=activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_keyboard, null);
        // The keypad is given a fixed height of 219 dp, converted to pixels by DisplayUtil.dip2px,
        // with full width.
        contentView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, DisplayUtil.dip2px(activity,219)));
        // Each id looked up in initKey must exist in view_keyboard. A missing one makes
        // findViewById return null, and the setOnClickListener call on it throws.
        initKey(contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.
                WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is set alongside setOutsideTouchable so that outside touches and
        // the back key can close the popup on platform versions that need one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void initKey(View view){
        view.findViewById(R.id.num1).setOnClickListener(onClickListener);
        view.findViewById(R.id.num2).setOnClickListener(onClickListener);
        view.findViewById(R.id.num3).setOnClickListener(onClickListener);
        view.findViewById(R.id.num4).setOnClickListener(onClickListener);
        view.findViewById(R.id.num5).setOnClickListener(onClickListener);
        view.findViewById(R.id.num6).setOnClickListener(onClickListener);
        view.findViewById(R.id.num7).setOnClickListener(onClickListener);
        view.findViewById(R.id.num8).setOnClickListener(onClickListener);
        view.findViewById(R.id.num9).setOnClickListener(onClickListener);
        // The complete key is kept in a field so setCompleteButtonText can relabel it later.
        complete = view.findViewById(R.id.complete);
        complete.setOnClickListener(onClickListener);
        view.findViewById(R.id.num0).setOnClickListener(onClickListener);
        view.findViewById(R.id.delete).setOnClickListener(onClickListener);
    }

    public void show(){
        // The guard keeps a repeated call from showing the window twice.
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM,0,0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    private void setBackground(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Replaces any earlier listener. Passing null makes every key inert.
     */
    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        this.onKeyClickListener = onKeyClickListener;
    }

    /**
     * This works any time after construction, because complete is found in the constructor, even
     * before the popup is shown.
     */
    public void setCompleteButtonText(String text){
        complete.setText(text);
    }

    /**
     * onNumberClick receives "0" to "9", one call per tap. onComplete and onDelete take no
     * arguments.
     */
    public interface OnKeyClickListener{
        void onNumberClick(String number);
        void onComplete();
        void onDelete();
    }
}
