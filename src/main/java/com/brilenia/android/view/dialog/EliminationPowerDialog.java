/*
 * Dialog fragment that shows the ex-rights and ex-dividend details of a holding passed in its
 * arguments: the exclude date, a reminder when one is present, and one line built from the
 * share-ratio and dividend fields. newInstance stores the entity under the key that onCreate reads
 * back, and the single OK button only dismisses.
 */
package com.brilenia.android.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.StrategyDetailHoldingEntity;

/**
 *消除权益
 */
public class EliminationPowerDialog extends DialogFragment implements View.OnClickListener {
    private StrategyDetailHoldingEntity strategyDetailHoldingEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold the entity under this key, as newInstance puts it; onCreateView
        // dereferences it without a null check.
        strategyDetailHoldingEntity = (StrategyDetailHoldingEntity) getArguments().getSerializable("strategyDetail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_elimination_power, container, false);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_warning = (TextView) view.findViewById(R.id.tv_warning);

        tv_ok.setOnClickListener(this);
        StringBuilder stringBuilder = formatString(strategyDetailHoldingEntity.getBaseRight(), strategyDetailHoldingEntity.getDividend(),
                strategyDetailHoldingEntity.getIssueRatio(), strategyDetailHoldingEntity.getTransferRatio(),
                strategyDetailHoldingEntity.getAllotmentRatio(), strategyDetailHoldingEntity.getAllotmentPrice());
        // The date is shown as the entity returns it; a null date appears as the text null through
        // string concatenation.
        tv_time.setText("  "+"除权除息日："+strategyDetailHoldingEntity.getExcludeDate());

        // Without a reminder, tv_warning keeps whatever text the layout gives it.
        if (strategyDetailHoldingEntity.getExcludeReminder() != null) {
            tv_warning.setText("  提示："+strategyDetailHoldingEntity.getExcludeReminder());
        }
        tv_content.setText(stringBuilder);
        return view;
    }

    /**
     * Appends one segment per non-null, non-empty field in fixed order, each led by two spaces;
     * skipped fields leave no gap. Example: baseRight "10", dividend "2.5" and the rest empty give
     * "  每10股  派息2.5元".
     */
    private StringBuilder formatString(String baseRight, String dividend, String issueRatio, String transferRatio, String allotmentRatio, String allotmentPrice) {
        StringBuilder stringBuilder = new StringBuilder();
        if (baseRight != null && !"".equals(baseRight)) {
            stringBuilder.append("  每" + baseRight + "股");
        }
        if (dividend != null && !"".equals(dividend)) {
            stringBuilder.append("  派息" + dividend + "元");
        }
        if (issueRatio != null && !"".equals(issueRatio)) {
            stringBuilder.append("  送" + issueRatio + "股");
        }
        if (transferRatio != null && !"".equals(transferRatio)) {
            stringBuilder.append("  转增" + transferRatio + "股");
        }
        if (allotmentRatio != null && !"".equals(allotmentRatio)) {
            stringBuilder.append("  配" + allotmentRatio + "股");
        }
        if (allotmentPrice != null && !"".equals(allotmentPrice)) {
            stringBuilder.append("  配股价" + allotmentPrice + "元");
        }
        return stringBuilder;
    }

    /**
     * 获取fragment的函数
     */
    public static EliminationPowerDialog newInstance(StrategyDetailHoldingEntity strategyDetailHoldingEntity) {
        EliminationPowerDialog eliminationPowerDialog = new EliminationPowerDialog();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putSerializable("strategyDetail", strategyDetailHoldingEntity);
        eliminationPowerDialog.setArguments(bundle);
        return eliminationPowerDialog;
    }

    @Override
    public void onClick(View v) {
        // Only tv_ok is wired to this listener.
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}
