/*
 * A title bar inflated from a layout, with a left button, a centre title and a right button on a
 * background container. The two-argument constructor inflates the layout and looks up the
 * children. It then applies any XML attributes through the public setters, which callers can also
 * use later. Only that constructor inflates and finds the children, and every setter acts on them.
 * When attributes are present, the left button is set to finish the hosting Activity.
 */
package com.brilenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.utils.BarUtils;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.ViewUtils;

public class TitleBarView extends LinearLayout{

	/*左按钮. Button类型*/
	private Button btn_left;

	/*中间标题. TextView类型*/
	private TextView tv_title;
	
	/*右按钮. Button类型*/
	private Button btn_right;
	
	/**
	 * Background container; AddStatusHeight pads its top.
	 */
	private LinearLayout llayout_title_bg;

	public TitleBarView(Context context) {
		super(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this view as root attaches the layout's children directly here, so
		// findView can look them up on this view.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_titlebar, this);
		findView();
		if(null!=attrs){
			//从attrs里拿到自定义属性，并应用
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TitleBarView);
			/*通过获取typedArray里面的属性值引用 自定义组件 对应的属性值（按R.styleable.TitleBarView中的下标）*/
			int left_visibility = typedArray.getInt(R.styleable.TitleBarView_left_visibility, View.VISIBLE);
			
			// The right button defaults to INVISIBLE, so it keeps its space while hidden; the left
			// button defaults to VISIBLE. Text colours default to white.
			int right_visibility = typedArray.getInt(R.styleable.TitleBarView_right_visibility, View.INVISIBLE);
			
			Drawable left_img = typedArray.getDrawable(R.styleable.TitleBarView_left_img);
			
			Drawable right_img = typedArray.getDrawable(R.styleable.TitleBarView_right_img);
			
			String left_text = typedArray.getString(R.styleable.TitleBarView_left_text);
			
			String right_text = typedArray.getString(R.styleable.TitleBarView_right_text);
			
			String title_text = typedArray.getString(R.styleable.TitleBarView_title_text);
			
			int view_background_color = typedArray.getColor(R.styleable.TitleBarView_background_color,getResources().getColor(R.color.item_bg));
			
			int left_text_color = typedArray.getColor(R.styleable.TitleBarView_left_text_color, Color.parseColor("#ffffff"));
			
			int right_text_color = typedArray.getColor(R.styleable.TitleBarView_right_text_color, Color.parseColor("#ffffff"));
			
			int title_text_color = typedArray.getColor(R.styleable.TitleBarView_title_text_color, Color.parseColor("#ffffff"));
			
			setLeftVisibility(left_visibility);

			setRightVisibility(right_visibility);
			
			setBackGroundColor(view_background_color);
			
			if (null!=left_img) { 
				setLeftImg(left_img);
			}
			
			if (null!=right_img) { 
				setRightImg(right_img);
			}
			
			// setLeftText also forces the left button VISIBLE. Whenever left_text is set, this
			// overrides a left_visibility given in XML, and right text does the same for the right
			// button.
			if(!StringUtils.isEmpty(left_text)){
				setLeftText(left_text);
			}
			
			if(!StringUtils.isEmpty(right_text)){
				setRightText(right_text);
			}
			
			// Set even when null, so a missing title_text clears any title text that came from the
			// layout.
			setTitleText(title_text);
			
			setLeftTextColor(left_text_color);
			
			setRightTextColor(right_text_color);
			
			setTitleTextColor(title_text_color);
			
			// Installed last, so it replaces any listener set by setLeftText. The cast means the
			// context must be an Activity.
			setLeftClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity)getContext()).finish();
				}
			});
			
			// Recycled only after every value has been read, since a recycled TypedArray can no
			// longer be read.
			typedArray.recycle();
		}
	}
	
	private void findView() {
		llayout_title_bg = (LinearLayout) findViewById(R.id.llayout_title_bg);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		// Each button gets the shared click effect once, at lookup.
		ViewUtils.giveClickEffect(btn_left);
		ViewUtils.giveClickEffect(btn_right);
	}

	/**
	 * 左边按钮点击事件
	 * @param onClickListener
	 */
	public void setLeftClickListener(OnClickListener onClickListener) {
		btn_left.setOnClickListener(onClickListener);
	}

	/**
	 * 设置左边按钮是否显示.
	 * @param visibility
	 */
	public void setLeftVisibility(int visibility) {
		btn_left.setVisibility(visibility);
	}

	/**
	 * 右边按钮点击事件
	 * @param onClickListener
	 */
	public void setRightClickListener(OnClickListener onClickListener) {
		btn_right.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右边按钮是否显示.
	 * @param visibility
	 */
	public void setRightVisibility(int visibility) {
		btn_right.setVisibility(visibility);
	}
	
	/**
	 * 设置左边按钮的图标.
	 * @param left_img
	 */
	public void setLeftImg(Drawable left_img) {
		btn_left.setCompoundDrawablesWithIntrinsicBounds(left_img, null, null, null);
	}
	
	/**
	 * 设置右边按钮的图标.
	 * @param right_img
	 */
	public void setRightImg(Drawable right_img) {
		btn_right.setCompoundDrawablesWithIntrinsicBounds(null, null, right_img, null);
	}
	
	/**
	 * 设置左边按钮的文字.
	 * @param left_text
	 */
	public void setLeftText(String left_text) {
		btn_left.setVisibility(VISIBLE);
		btn_left.setText(left_text);
		// Only this exact label installs the finishing listener. Any other text keeps whatever
		// listener the left button already has.
		if (left_text.equals("返回")) {
			setLeftClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity)getContext()).finish();
				}
			});
		}
	}
	
	/**
	 * 设置右边按钮的文字.
	 * @param right_text
	 */
	public void setRightText(String right_text) {
		btn_right.setVisibility(VISIBLE);
		btn_right.setText(right_text);
	}
	 
	public void setTitleText(String title_text) {
		tv_title.setText(title_text);
	}
	
	public void setBackGroundColor(int view_background_color) {
		llayout_title_bg.setBackgroundColor(view_background_color);
	}
	
	public void setLeftTextColor(int left_text_color) {
		btn_left.setTextColor(left_text_color);
	}
	
	public void setRightTextColor(int right_text_color) {
		btn_right.setTextColor(right_text_color);
	}
	
	public void setTitleTextColor(int title_text_color) {
		tv_title.setTextColor(title_text_color);
	}
	
	/**
	 * 顶部留出状态栏高度
	 */
	public void AddStatusHeight(){
		// Only the top padding takes the status bar height; left, right and bottom padding become
		// zero.
		llayout_title_bg.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
	}
}
