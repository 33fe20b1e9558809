/*
 * Shows a level-change notice with a badge icon, a level name, a message and two buttons. The
 * constructor inflates the layout and finds the child views, so setContent can fill them before
 * the dialog is first shown; onCreate then attaches that same view. Each button calls the matching
 * method of the optional OnOpenListen and then dismisses the dialog.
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
import com.brilenia.android.entity.UserInfoEntity;

public class UpGradeDialog extends Dialog implements View.OnClickListener {

    private TextView tv_up_cannel;
    private TextView tv_up_open;
    private OnOpenListen listen;
    private View view;
    private TextView tv_upgrade_leave;
    private TextView tv_upgrade_title;
    private ImageView iv_upgrade_icon;
    private TextView tv_upgrade_msg;

    public UpGradeDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        // Inflating here rather than in onCreate means the child views already exist, so
        // setContent works on a dialog that has never been shown. onCreate only attaches this
        // view.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upgrade, null, false);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        getWindow().setWindowAnimations(R.style.mystyle);

        // A touch outside cancels and closes the dialog, but neither open() nor close() is called
        // on that path.
        setCanceledOnTouchOutside(true);

    }

    private void initView() {
        tv_up_cannel = view.findViewById(R.id.tv_up_cannel);
        tv_up_open = view.findViewById(R.id.tv_up_open);
        iv_upgrade_icon = view.findViewById(R.id.iv_upgrade_icon);
        tv_upgrade_leave = view.findViewById(R.id.tv_upgrade_leave);
        tv_upgrade_title = view.findViewById(R.id.tv_upgrade_title);
        tv_upgrade_msg = view.findViewById(R.id.tv_upgrade_msg);

        tv_up_cannel.setOnClickListener(this);
        tv_up_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the listener first, if one is set, and then dismisses. With no
        // listener a button only closes the dialog.
        switch (v.getId()) {
            case R.id.tv_up_cannel:
                if (listen != null) {
                    listen.close();
                }
                dismiss();
                break;
            case R.id.tv_up_open:
                if (listen != null) {
                    listen.open();
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes both buttons only dismiss.
     */
    public void setOnOnOpenListen(OnOpenListen listen) {
        this.listen = listen;
    }

    public void setContent(UserInfoEntity.OpenWindowMsgBean openWindowMsg) {
        if (openWindowMsg != null) {
            if (iv_upgrade_icon != null&&openWindowMsg.getLevel()!=null) {
                // Only the five strings "level_1" to "level_5" are mapped, to big_1 to big_5. Any
                // other value, for example "level_6", leaves the icon as it was.
                switch (openWindowMsg.getLevel()){
                    case "level_1":
                        iv_upgrade_icon.setImageResource(R.mipmap.big_1);
                        break;
                    case "level_2":
                        iv_upgrade_icon.setImageResource(R.mipmap.big_2);
                        break;
                    case "level_3":
                        iv_upgrade_icon.setImageResource(R.mipmap.big_3);
                        break;
                    case "level_4":
                        iv_upgrade_icon.setImageResource(R.mipmap.big_4);
                        break;
                    case "level_5":
                        iv_upgrade_icon.setImageResource(R.mipmap.big_5);
                        break;
                }
            }
            // The level name is written whenever openWindowMsg is non-null, even when the level
            // itself is null.
            tv_upgrade_leave.setText(openWindowMsg.getLevelName());
            if (tv_upgrade_msg != null) {
                tv_upgrade_msg.setText(openWindowMsg.getContent());
            }
        }
    }

    public interface OnOpenListen {
        void open();

        void close();
    }

}
