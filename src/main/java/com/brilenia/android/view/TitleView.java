/*
 * A title bar built entirely in code as a RelativeLayout. It holds a left button, a text beside
 * it, a centred title and a right-side text used as a button. init creates and positions the four
 * children, and refresh applies the fixed colours, back label and icon. The setters change texts
 * or turn a button into a 42 dp square icon. Taps on either button reach onClick, which dispatches
 * to the registered OnButtonClickListener by view id, and onDraw draws a one-pixel line along the
 * bottom edge.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.ViewUtils;

public class TitleView extends RelativeLayout implements View.OnClickListener{
	private TextView leftText;
	private TextView titleText;
    private TextView rightButton;
    private Button leftButton;
    private Paint linePaint;
    /**
     * Null by default; clicks are ignored until it is set.
     */
    public OnButtonClickListener onButtonClickListener;

	public TitleView(Context context) {
       this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        init(context); 
	}

	/**
	 * 初始化
	 * @param context 
	 */
	private void init(Context context) {
		setPadding(0, 0, 0, 0);
		leftButton = new Button(getContext());
		// The left text's RIGHT_OF rule below resolves against this id, and onClick uses it to
		// tell the buttons apart.
		leftButton.setId(R.id.titleview_left_button);
        // Fixed at 55 by 40 dp with a 15 dp left margin. At density 2.0 the button is 110 by 80
        // px.
        LayoutParams lp = new LayoutParams(dip2px(55f), dip2px(40f));
        lp.topMargin = dip2px(1);
        lp.bottomMargin = dip2px(1);
        lp.leftMargin = dip2px(15f);
		leftButton.setLayoutParams(lp);
		leftButton.setBackgroundColor(Color.TRANSPARENT);
		leftButton.setTextSize(14f);
		leftButton.setOnClickListener(this);
		
		leftText = new TextView(getContext());
		leftText.setId(R.id.titleview_left_text);
		LayoutParams leftTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.titleview_left_button);
        leftText.setLayoutParams(leftTextLayoutParams);
        leftText.setTextSize(14f);
        leftText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        leftText.setSingleLine();
        // One line of at most four ems, cut with an ellipsis at the end.
        leftText.setMaxEms(4);
        leftText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				
		titleText = new TextView(getContext());
		titleText.setId(R.id.titleview_title_text);
		LayoutParams titleTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Centred in the parent with 63 dp kept free on each side, so a long title ellipsizes
		// within the remaining width.
		titleTextLayoutParams.leftMargin = dip2px(63f);
		titleTextLayoutParams.rightMargin = dip2px(63f);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setLayoutParams(titleTextLayoutParams);
        titleText.setTextSize(18f);
        titleText.setGravity(Gravity.CENTER);

		rightButton = new TextView(getContext());
		rightButton.setId(R.id.titleview_right_button);
		LayoutParams rightPrarams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightPrarams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightPrarams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightButton.setLayoutParams(rightPrarams);
		rightButton.setBackgroundColor(Color.TRANSPARENT);
		rightButton.setTextSize(14f);
		rightButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Both clickable children route to this view's onClick rather than to separate listeners.
		rightButton.setOnClickListener(this);
		
		addView(leftButton);
		addView(leftText);
		addView(titleText);
		addView(rightButton);
	
		refresh();
		linePaint = new Paint();
		linePaint.setColor(0xffe0e0e0);
		ViewUtils.giveClickEffect(leftButton);
		ViewUtils.giveClickEffect(rightButton);
	}
    
    /** 
     * dp转px
     */  
    public int dip2px(float dipValue) {  
        final float scale = getContext().getApplicationContext().getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncation rounds to the nearest pixel. For 15 dp at density 1.5, 22.5
        // plus 0.5 gives 23.
        return (int) (dipValue * scale + 0.5f);  
    }  
	
	/**
	 * 刷新
	 */
	private void refresh() {
		// Called once from init; it sets the background, the back label with its icon, and all
		// text colours.
		setBackgroundColor(getResources().getColor(R.color.blue_007b));
		leftButton.setTextColor(getResources().getColor(R.color.white));
		leftButton.setText("返回");
		leftButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.back), null, null, null);
		leftButton.setCompoundDrawablePadding(1);
		
		leftText.setTextColor(getResources().getColor(R.color.white));
		
		titleText.setTextColor(getResources().getColor(R.color.white));
		
		rightButton.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * 设置左边文字
	 * @param text
	 */
	public void setLeftText(String text){
		leftText.setText(text);
	}
	
	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitleText(String text){
		titleText.setText(text);
	}
	
	/**
	 * 设置按钮文字
	 * @param text
	 */
	public void setRightButtonText(String text){
		rightButton.setText(text);
		// Text mode pads 15 dp on the right, and that padding stays if an icon is set later.
		rightButton.setPadding(0, 0, dip2px(15f), 0);
	}
	
	/**
	 * 设置按钮背景圖標
	 * @param resId
	 */
	public void setRightButtonBGIcon(@DrawableRes int resId){
		rightButton.setBackgroundResource(resId);
		// These are the RelativeLayout params from init, which extend MarginLayoutParams, so the
		// cast holds. The alignment rules are kept while the size becomes 42 dp square.
		MarginLayoutParams layoutParams = (MarginLayoutParams) rightButton.getLayoutParams();
		layoutParams.width = dip2px(42f);
        layoutParams.height= dip2px(42f);
        rightButton.setLayoutParams(layoutParams);
	}
	
	/**
	 * 设置左边按钮背景圖標
	 * @param leftlId
	 */
	public void setLeftButtonBGIcon(@DrawableRes int leftlId){
		leftButton.setBackgroundResource(leftlId);
		// The same applies to the left button: its 15 dp left margin stays, while the 55 by 40 dp
		// from init becomes 42 by 42 dp.
		MarginLayoutParams layoutParams = (MarginLayoutParams) leftButton.getLayoutParams();
        layoutParams.width = dip2px(42f);
        layoutParams.height= dip2px(42f);
        leftButton.setLayoutParams(layoutParams);
	}
	
	/**
	 * 按钮点击处理
	 * @param onButtonClickListener
	 */
	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons whose ids were assigned in init reach the listener; any other view
		// falls through to default.
		switch (v.getId()) {
		case R.id.titleview_left_button:
			if(onButtonClickListener != null)
				onButtonClickListener.OnLeftButtonClick(v);
			break;
		case R.id.titleview_right_button:
			if(onButtonClickListener != null)
				onButtonClickListener.OnRightButtonClick(v);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Drawn at height minus 1, so the line falls on the last visible pixel row across the full
		// width, using the paint set in init.
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
		canvas.restore();
	}

	public interface OnButtonClickListener{
		void OnLeftButtonClick(View view);
		void OnRightButtonClick(View view);
	}

}
