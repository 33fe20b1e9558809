/*
 * Shows a progress dialog fragment with an animated MaterialProgressDrawable in an ImageView and a
 * message below it. The message is passed through the fragment arguments built by newInstance, so
 * onCreateView reapplies it whenever it runs. onCreateView creates and starts the drawable. The
 * show and dismiss overrides start or stop it only once it exists.
 */
package com.brilenia.android.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.view.MaterialProgressDrawable;

import java.lang.ref.WeakReference;

public class WaitDialog extends DialogFragment {


    private static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    private static final int MAX_ALPHA = 255;
    private View mView;
    private ImageView iv_ring;
    private TextView tv_msg;
    private MaterialProgressDrawable mProgress;

    /**
     * The message is kept in the arguments bundle rather than in a field, so the framework
     * restores it when it recreates the fragment and onCreateView can read it again.
     */
    public static WaitDialog newInstance(String msg) {
        WaitDialog waitDialog = new WaitDialog();
        Bundle bundle=new Bundle();
        bundle.putString("msg",msg);
        waitDialog.setArguments(bundle);
        return waitDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = inflater.inflate(R.layout.dialog_wait, container, false);
        iv_ring = mView.findViewById(R.id.iv_waitring);
        tv_msg=mView.findViewById(R.id.tv_msg);
        // This must run after iv_ring is found, because the drawable is built with it, and before
        // setImageDrawable reads mProgress.
        createProgressView();
        iv_ring.setImageDrawable(mProgress);
        Bundle arguments = getArguments();
        if (arguments!=null){
            String msg = arguments.getString("msg");
            tv_msg.setText(msg);
        }
        return mView;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
        // On a first show the view has not been created yet, because the fragment transaction runs
        // later. mProgress is still null then, and createProgressView starts the animation
        // instead.
        if (mProgress!=null){
            mProgress.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This stops the animation after the dismiss request. It is skipped when the view was
        // never created.
        if (mProgress!=null){
            mProgress.stop();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mProgress!=null){
            mProgress.stop();
        }
    }

    public void setMsg(String msg){
        // Before onCreateView has run, tv_msg is null and the call is ignored. Only the
        // newInstance message appears in that case.
        if(tv_msg!=null){
            tv_msg.setText(msg);
        }
    }

    private void createProgressView() {
         WeakReference<Activity> activity = new WeakReference<>(getActivity());
        mProgress = new MaterialProgressDrawable(activity
                .get(), iv_ring);
        mProgress.setBackgroundColor(CIRCLE_BG_LIGHT);
        mProgress.setAlpha(MAX_ALPHA);
        // The spinner cycles through the six entries of colors.
        mProgress.setColorSchemeColors(colors);
        mProgress.start();
    }
    /**
     * Field initializers run at construction, before onCreateView, so colors is already set when
     * createProgressView reads it.
     */
    private int[] colors = {0xffff0000, 0xffff7f00, 0xff00ff00, 0xff00ffff,
            0xff0000ff, 0xff8b00ff};
}
