/*
 * Shows one notice: start puts a title and a content string into the launching Intent under the
 * keys "title" and "content", and initView reads the same keys back into two bound text views.
 */
package com.brilenia.android.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;

public class NoticeDetialActivity extends YBaseActivity{
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_notice_detial;
    }

    @Override
    protected void initView() {
        // These keys must match the ones written in start; a missing extra yields null, which
        // TextView shows as empty text.
        tvNoticeTitle.setText(getIntent().getStringExtra("title"));
        tvNoticeContent.setText(getIntent().getStringExtra("content"));
    }

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, NoticeDetialActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
