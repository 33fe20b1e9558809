/*
 * A numeric stepper: minus and plus buttons around a FinishEditText, working in one of three modes
 * (money, stock, integer) that set the step, the input type and the display format. The buttons
 * move nowNum by the step within minNum..maxNum and rewrite the text with setText. Every text
 * change, typed or programmatic, runs through numChange, which normalizes the text in
 * onTextChanged and then, in afterTextChanged, parses it back into nowNum and notifies the
 * listener. Typed values are clamped, and stock values rounded down to hundreds, only when
 * composing finishes in finishComposing.
 */
package com.brilenia.android.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brilenia.android.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddAndSubView extends LinearLayout implements View.OnClickListener, FinishEditText.OnFinishComposingListener {


    private AddAndSubViewListener addAndSubViewListener;

    public static final int TEXT_RED = 0XFFFA3E3E;
    public static final int TEXT_GREEN = 0XFF4CA92A;

    /**
     * Modes for setViewType; each picks the step, the keyboard input type and the pattern used by
     * formatAmount.
     */
    public static final int MONEY = 0;
    public static final int STOCK = 1;
    public static final int INTEGER = 2;
    private int nowType = MONEY;
    /**
     * Amount one button press adds or subtracts; setViewType sets 0.01, 100 or 1, and this default
     * matches MONEY.
     */
    private double defStep = 0.01;

    public interface AddAndSubViewListener {
        void addAndSubChanged(int id, double nowNum);
    }

    public Button btn_add;
    public Button btn_sub;
    public FinishEditText et_num;

    /**
     * Inclusive bounds used by the buttons, setNowNum and finishComposing; typed text is not held
     * to them while it is being edited.
     */
    private double maxNum = 1000000000000d;
    private double minNum = 0;
    private double nowNum = 0;

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddAndSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        from.inflate(R.layout.layout_addandsub, this);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        et_num = (FinishEditText) findViewById(R.id.et_num);
        et_num.addTextChangedListener(numChange);

        btn_add.setOnClickListener(this);
        btn_sub.setOnClickListener(this);
        et_num.setOnFinishComposingListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each press clamps to the bound. For example, in MONEY mode with minNum 0.01, minus at
        // 0.01 gives 0.00, which is raised to 0.01. setText then formats the value and the watcher
        // parses that text back, so any floating-point drift from the addition is replaced by the
        // two-decimal value shown.
        switch (v.getId()) {
            case R.id.btn_sub:
                double endNum = nowNum - defStep;
                if (endNum < minNum) {
                    endNum = minNum;
                }
                nowNum = endNum;
                setText();
                break;
            case R.id.btn_add:
                double endNum2 = nowNum + defStep;
                if (endNum2 > maxNum) {
                    endNum2 = maxNum;
                }
                nowNum = endNum2;
                setText();
                break;
        }
    }

    /**
     * Each et_num.setText made here re-enters this watcher, including afterTextChanged, with the
     * corrected text before the current call goes on.
     */
    private TextWatcher numChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (nowType == MONEY) {
                //小数点后保留两位
                if (s.toString().contains(".")) {
                    // The number of digits after the point is length - 1 - index. For "1.234" that
                    // is 5 - 1 - 1 = 3, which is above 2, so the text is cut at index + 3 to
                    // "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // The cursor is read before the text is replaced and then capped at the
                        // new length, since it may sit past the end of the shortened text.
                        int p = et_num.getSelectionStart();
                        et_num.setText(s);
                        // Only on KITKAT and older is the rewrite flagged, so the next
                        // finishComposing skips its clamping once.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            isChange = true;
                        }
                        p = p > et_num.length() ? et_num.length() : p;
                        et_num.setSelection(p);
                    }
                }
                //第一个字符为小数点时，补足0
                if (s.toString().trim().startsWith(".")) {
                    s = "0" + s;
                    et_num.setText(s);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        isChange = true;
                    }
                    et_num.setSelection(2);
                }
            }
            //第二个字符不为小数点时，去除开头的0
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    et_num.setText(s.subSequence(1, s.length()));
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        isChange = true;
                    }
                    int p = 1;
                    p = p > et_num.length() ? et_num.length() : p;
                    et_num.setSelection(p);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numStr = s.toString();
            // Empty text, or a lone "-" or ".", counts as 0. Other text is parsed as it stands, so
            // an out-of-range typed value becomes nowNum until finishComposing corrects it.
            if (TextUtils.isEmpty(numStr)) {
                nowNum = 0;
            } else if (!numStr.equals("-") && !numStr.equals(".")) {
                nowNum = Double.parseDouble(numStr);
            } else {
                nowNum = 0;
            }
            // The listener gets the view id and the new value on every change, including changes
            // made by setText and by the watcher's own rewrites.
            if (addAndSubViewListener != null) {
                addAndSubViewListener.addAndSubChanged(getId(), nowNum);
            }
            btnControl();
        }
    };

    /**
     * Set by the watcher on KITKAT and older after it rewrites the text; finishComposing clears it
     * and skips its checks that one time.
     */
    private boolean isChange = false;

    public void setAddAndSubViewListener(AddAndSubViewListener addAndSubViewListener) {
        this.addAndSubViewListener = addAndSubViewListener;
    }

    public void setEditTextColor(int color) {
        et_num.setTextColor(color);
    }

    /**
     * The MONEY check reads the current mode, which starts as MONEY. So calling this before
     * setViewType(STOCK) or setViewType(INTEGER) still turns a minimum of 0 or less into 0.01.
     */
    public void setMaxMin(double maxNum, double minNum) {
        this.maxNum = maxNum;
        this.minNum = minNum;
        if (nowType == MONEY && minNum <= 0) {
            this.minNum = 0.01;
        }
    }

    /**
     * Clamps to the bounds, testing the maximum first, then writes the formatted text, which also
     * notifies the listener through the watcher.
     */
    public void setNowNum(double nowNum) {
        if (nowNum > maxNum) {
            this.nowNum = maxNum;
        } else if (nowNum < minNum) {
            this.nowNum = minNum;
        } else {
            this.nowNum = nowNum;
        }
        // Checks the clamped field, so a zero or negative input in MONEY mode gives 0.01 only when
        // minNum is not above 0.
        if (nowType == MONEY && this.nowNum <= 0) {
            this.nowNum = 0.01;
        }
        setText();
    }

    public double getNowNum() {
        return nowNum;
    }

    /**
     * Changes only the step and the input type; the current text, nowNum and the bounds stay as
     * they are. A value other than the three modes keeps the previous step and input type.
     */
    public void setViewType(int nowType) {
        this.nowType = nowType;
        if (nowType == MONEY) {
            this.defStep = 0.01;
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (nowType == STOCK) {
            this.defStep = 100;
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (nowType == INTEGER) {
            this.defStep = 1;
            et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }


    public void setText() {
        et_num.setText(formatAmount(nowNum));
        et_num.setSelection(et_num.length());
    }


    public void btnControl() {
    }

    /**
     * MONEY always shows two decimals, so 5 gives "5.00". Other modes show no decimals, so 150.7
     * gives "151" under DecimalFormat's default half-even rounding.
     */
    public String formatAmount(double money) {
        DecimalFormat myFormatter;
        // 固定用小数点, 文本要能被 afterTextChanged 的 Double.parseDouble 读回
        if (nowType == MONEY) {
            myFormatter = new DecimalFormat("#####0.00", DecimalFormatSymbols.getInstance(Locale.US));
        } else {
            myFormatter = new DecimalFormat("#####0", DecimalFormatSymbols.getInstance(Locale.US));
        }
        return myFormatter.format(money);
    }

    /**
     * At most one correction runs per call, checked in this order: above the maximum, below the
     * minimum, then a STOCK value that is not a multiple of 100. The cursor keeps its position,
     * capped at the new text length.
     */
    @Override
    public void finishComposing() {
        if (isChange){
            isChange = false;
        }else{
            int s = et_num.getSelectionStart();
            if (nowNum > maxNum) {
                nowNum = maxNum;
                et_num.setText(formatAmount(nowNum));
                s = s > et_num.length() ? et_num.length() : s;
                et_num.setSelection(s);
            } else if (nowNum < minNum) {
                nowNum = minNum;
                et_num.setText(formatAmount(nowNum));
                s = s > et_num.length() ? et_num.length() : s;
                et_num.setSelection(s);
            } else if (nowType == STOCK && nowNum % 100 != 0) {
                // The cast applies before the division, so this is integer division: 250.7 becomes
                // 250, then 2, then 200.
                nowNum = (int) nowNum / 100 * 100;
                // Rounding can fall below the minimum. For example, with min 150, typing 180 gives
                // 100, which is raised back to 150; minNum itself stays.
                nowNum = nowNum < minNum ? minNum : nowNum;
                et_num.setText(formatAmount(nowNum));
                s = s > et_num.length() ? et_num.length() : s;
                et_num.setSelection(s);
            }
        }
    }

}
