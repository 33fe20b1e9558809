/*
 * Shows a one-button notice with a level name, a badge icon and a message taken from an
 * AlreadyUpLeavelEntity. The views are found in the constructor, so setContent may be called
 * before show, and onCreate attaches the prebuilt view. Pressing the button dismisses the dialog
 * and then calls the optional known() callback.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.AlreadyUpLeavelEntity;

public class UpdateUserLevelDialog extends Dialog implements View.OnClickListener {
    private View view;

    private TextView tv_up_know;
    private TextView tv_up_msg;
    private TextView tv_up_leave;
    private ImageView iv_up_icon;
    private onKnowLinstener linstener;

    public UpdateUserLevelDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_user_level, null, false);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        getWindow().setWindowAnimations(R.style.mystyle);

        // A touch outside closes the dialog without calling known(); only the button reaches the
        // callback.
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        tv_up_know = view.findViewById(R.id.tv_up_know);
        tv_up_msg = view.findViewById(R.id.tv_up_msg);
        tv_up_leave = view.findViewById(R.id.tv_up_leave);
        iv_up_icon = view.findViewById(R.id.iv_up_icon);
        tv_up_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up_know:
                // The dialog is dismissed before known() runs. With no listener set, the button
                // just closes the dialog.
                dismiss();
                if(linstener!=null){
                    linstener.known();
                }
                break;
        }
    }

    /**
     * A null entity leaves every view unchanged, and each view is null-checked separately.
     */
    public void setContent(AlreadyUpLeavelEntity upLeavelMsg) {
        if(upLeavelMsg!=null){
            if(tv_up_leave!=null){
                tv_up_leave.setText(upLeavelMsg.getLevelName());

            }
            if (iv_up_icon!=null&&upLeavelMsg.getLevel()!=null){
                // The level string picks the badge, so "level_3" gives big_3. Values outside
                // "level_1" to "level_5" keep the icon already in the layout.
                switch (upLeavelMsg.getLevel()){
                    case "level_1":
                        iv_up_icon.setImageResource(R.mipmap.big_1);
                        break;
                    case "level_2":
                        iv_up_icon.setImageResource(R.mipmap.big_2);
                        break;
                    case "level_3":
                        iv_up_icon.setImageResource(R.mipmap.big_3);
                        break;
                    case "level_4":
                        iv_up_icon.setImageResource(R.mipmap.big_4);
                        break;
                    case "level_5":
                        iv_up_icon.setImageResource(R.mipmap.big_5);
                        break;
                }
            }
            if(tv_up_msg!=null){
                tv_up_msg.setText(upLeavelMsg.getContent());
            }

        }
    }


    /**
     * Replaces any earlier listener. Passing null makes the button only dismiss.
     */
    public void setOnKnowListener(onKnowLinstener linstener){
        this.linstener=linstener;
    }
    public interface onKnowLinstener{
        void known();
    }
}
