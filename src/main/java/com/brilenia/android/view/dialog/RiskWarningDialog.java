/*
 * Shows a risk disclosure dialog whose message is HTML rendered from a fixed string, and which
 * does not cancel on outside touches. The constructor inflates the layout and wires the views
 * right away, so the chained builder methods can run before show(). onCreate then installs that
 * view and turns off outside-touch cancelling. Every click this class listens for simply dismisses
 * the dialog.
 */
package com.brilenia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;

public class RiskWarningDialog extends Dialog implements View.OnClickListener{

    /**
     * Full-size background layer. Its clicks dismiss only while setCanceledOnTouchOutside(true)
     * leaves it clickable.
     */
    private LinearLayout llayout_bg;
    /**
     * Two-button row that showDBtn displays in place of tv_ok.
     */
    private LinearLayout llayout_dbtn;
    private TextView tv_msg;
    private TextView tv_ok;
    private TextView tv_title;
    private View v_line;
    private View view;

    public RiskWarningDialog(@NonNull Context context) {
        super(context, R.style.RemindDialogStyle);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view was inflated in the constructor, so settings applied through the chained methods
        // before show() are already on it.
        setContentView(view);
        // Goes through the override below, so this also makes llayout_bg non-clickable.
        setCanceledOnTouchOutside(false);
    }

    private void initView(){

        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_risk_warning, null, false);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        v_line = view.findViewById(R.id.v_line);
        llayout_dbtn = (LinearLayout) view.findViewById(R.id.llayout_dbtn);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        // setOnClickListener marks llayout_bg clickable. The later
        // setCanceledOnTouchOutside(false) in onCreate clears that, so by default a background tap
        // does nothing.
        tv_ok.setOnClickListener(this);
        llayout_bg.setOnClickListener(this);

        // Field initializers run before the constructor body, so risk_warning is already set when
        // initView runs from the constructor.
        tv_msg.setText(Html.fromHtml(risk_warning));
    }

    /**
     * showOk and showDBtn are mutually exclusive: each shows one button area and hides the other.
     */
    public RiskWarningDialog showOk(){
        tv_ok.setVisibility(View.VISIBLE);
        llayout_dbtn.setVisibility(View.GONE);
        return this;
    }

    public RiskWarningDialog showDBtn(){
        tv_ok.setVisibility(View.GONE);
        llayout_dbtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hiding uses INVISIBLE, so the title keeps its space. The false branch also sets the message
     * to 18sp and centers it, and a later call with true does not undo that.
     */
    public RiskWarningDialog showTitle(boolean show){
        if (show){
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.INVISIBLE);
            v_line.setVisibility(View.INVISIBLE);

            tv_msg.setTextSize(18);
            tv_msg.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    /**
     * Overload taking String, so a String argument binds here rather than to
     * Dialog.setTitle(CharSequence). It fills tv_title instead of the window title and returns
     * this for chaining.
     */
    public RiskWarningDialog setTitle(String title){
        tv_title.setText(title);
        return this;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        llayout_bg.setClickable(cancel);
    }

    /**
     * HTML source for tv_msg. Html.fromHtml turns the <br> tags into line breaks, and the leading
     * numeric entities indent each paragraph.
     */
    private String risk_warning =
            "尊敬的示例平台用户：<br>" +
            "&#8195;&#8195;当您进行策略交易的时候，可能获得较高的投资收益，但同时也存在着较大的投资风险。为了使您更好地了解其中的风险，" +
            "请在交易前仔细阅读以下风险还有其他外部风险，均需要用户自行承担，平台不承担相关责任：<br>" +
            "&#8195;&#8195;1、宏观经济风险：国家宏观经济形势的变化以及国际经济环境和其他证券市场的变化，可能引起证券市场的波动，" +
            "使您存在亏损的可能，您将由此可能造成的损失。<br>" +
            "&#8195;&#8195;2、政策监管风险：因宏观政策、监管导向、行业政策、地区发展政策等因素引起的无法实现交易合作的风险。<br>" +
            "&#8195;&#8195;3、技术风险：由于本平台属于网络技术服务，其中交易通讯 、交易下单、行情揭示等都是通过电子通讯技术和网络技术来实现的，" +
            "这些技术存在着被网络黑客和计算机病毒攻击的可能，同时通讯技术、电脑技术和相关软件存在缺陷的可能，这些风险均有可能造成服务中断或者延迟。<br>" +
            "&#8195;&#8195;4、不可抗力因素导致的风险：不可抗力因素不限于以下情形：平台系统停机维护；平台所依赖的通讯设备出现故障不能进行数据传输；" +
            "因台风、地震、海啸、洪水、停电、战争、恐怖袭击等不可抗力之因素，造成本平台系统障碍不能执行业务。<br>" +
            "&#8195;&#8195;5、其他风险：由于您的密码失密、操作不当、投资决策失误等原因可能会使您发生亏损。<br>"+
            "温馨提示：市场有风险，入市需谨慎！如果用户不同意本协议的任意内容，或者无法准确以上风险及可能存在的其他风险，请不要进行后续操作。<br>" +
            "以上《风险揭示书》本人已阅读并完全理解，愿意自性承担投资市场的各种风险。";
}
