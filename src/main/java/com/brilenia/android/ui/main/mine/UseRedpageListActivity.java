/*
 * Lets the user choose one bonus for use and returns the choice to the caller. It reads the
 * current selection and counts from the launch bundle and builds two MyRedPageFragement pages
 * behind a two-tab indicator. The "cannot use" row clears the selection and returns an empty id
 * with amount 0. The title's left button and the back key return the held userBonusId and
 * bonusAmount through mResult, which sets RESULT_OK and finishes.
 */
package com.brilenia.android.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseActivity;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.view.TitleBarView;
import com.brilenia.android.view.ViewPagerIndicator;
import com.brilenia.android.view.adapter.RedPaperAdapter;

public class UseRedpageListActivity extends YBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TitleBarView tbv;
    private TextView   tv_notuse_paper;
    private ImageView   iv_checkuseredpage;
    RelativeLayout  rl_cannotusepage;
    private RedPaperAdapter adapter;
    private ViewPagerIndicator vpindicator_useredpage;
    private ViewPager viewpager_useredpage;
    /**
     * Fixed at two pages; the index equals the pager position.
     */
    private YBaseFragment fragments[] = new YBaseFragment[2];
   /**
    * Taken from the launch bundle and shown only in the tab titles.
    */
   int count_canuse = 0;
    int count_notuse = 0;
    private TextView tv_null_msg;
   int use_paper;
    /**
     * Selection at launch: passed to the first page and returned on back.
     */
    String userBonusId;
    int bonusAmount;
    /**
     * Passed to both pages as an argument.
     */
    int deposit;
    @Override
    protected int setContentLayout() {
        return R.layout.activity_use_redpage_list;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void initViewClick(int viewId) {
        switch (viewId){
            case R.id.rl_cannotusepage:
                // Clears the adapter's selection, marks the no-bonus row as checked and returns an
                // empty id with amount 0.
                adapter.setUserBonusId("");
                adapter.notifyDataSetChanged();
                iv_checkuseredpage.setImageResource(R.mipmap.paper_check);
                mResult("", 0);
                break;

            case R.id.btn_left:
                // A null or empty id returns amount 0, whatever bonusAmount holds.
                if(StringUtils.isEmpty(userBonusId)){
                    mResult("", 0);
                }else{
                    mResult(userBonusId, bonusAmount);
                }

                break;
        }
    }

    /**
     * Puts the id and amount under "userBonusId" and "bonusAmount", sets RESULT_OK and finishes;
     * the caller reads them in onActivityResult.
     */
    private void mResult(String userBonusId, int bonusAmount) {
        Intent  intent=new Intent();
        Bundle  bundle=new Bundle();
        bundle.putString("userBonusId",userBonusId);
        bundle.putInt("bonusAmount", bonusAmount);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel. Instead of the default RESULT_CANCELED, it returns RESULT_OK with
        // the launch selection, skipping the empty-id check that the left button does.
        mResult(userBonusId, bonusAmount);
    }

    @Override
    protected void initView() {
           // Must run first, because the counts, deposit and userBonusId feed the tab titles and
           // page arguments built below.
           getIntentData();
            tbv = (TitleBarView) findViewById(R.id.tbv);
            iv_checkuseredpage= (ImageView) findViewById(R.id.iv_checkuseredpage);
        rl_cannotusepage= (RelativeLayout) findViewById(R.id.rl_cannotusepage);
        rl_cannotusepage.setOnClickListener(this);
        adapter=new RedPaperAdapter(this);
            vpindicator_useredpage= (ViewPagerIndicator) findViewById(R.id.vpindicator_useredpage);
            viewpager_useredpage= (ViewPager) findViewById(R.id.viewpager_useredpage);
            // The counts are fixed at launch: count_canuse 3 and count_notuse 5 give the titles
            // suffixes "(3)" and "(5)".
            vpindicator_useredpage.setTabItemTitles(new String[]{getString(R.string.canusereapage) + "(" + count_canuse + ")",
                    getString(R.string.unusereapage) + "(" + count_notuse + ")"});
            vpindicator_useredpage.setVisibleTabCount(2);
            // ARGB colours for normal and selected tab text.
            vpindicator_useredpage.setTextNormalColor(0xff999999);
            vpindicator_useredpage.setTextPitchOnColor(0xfff2b107);
            // Binds the indicator to the pager starting at tab 0; the pager's adapter is set
            // further down.
            vpindicator_useredpage.setViewPager(viewpager_useredpage, 0);
            tbv.setLeftClickListener(this);
            fragments[0] = new MyRedPageFragement();
            Bundle bundle0=new Bundle();
            bundle0.putString(MyRedPageFragement.RED_PAGE_CONTANTS, MyRedPageFragement.PARAM_USE_BY_LIMIT);
            bundle0.putInt(MyRedPageFragement.RED_PAGE_USE_DEPOSIT, deposit);
            // Only the usable page receives the current selection.
            bundle0.putString("userBonusId",userBonusId);
            fragments[0].setArguments(bundle0);
            fragments[1]=new MyRedPageFragement();
            Bundle bundle1=new Bundle();
            bundle1.putString(MyRedPageFragement.RED_PAGE_CONTANTS, MyRedPageFragement.PARAM_NOTUSE_BY_LIMIT);
            bundle1.putInt(MyRedPageFragement.RED_PAGE_USE_DEPOSIT, deposit);
            fragments[1].setArguments(bundle1);
            // getItem returns the instances already built, so position 0 is the usable list and
            // position 1 the unusable one.
            viewpager_useredpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments[position];
                }

                @Override
                public int getCount() {
                    return fragments.length;
                }
            });

            // The no-bonus row shows as checked when nothing is selected, and unchecked otherwise.
            if(StringUtils.isEmpty(userBonusId)){
                iv_checkuseredpage.setImageResource(R.mipmap.paper_check);
            }else{
                iv_checkuseredpage.setImageResource(R.mipmap.paper_notcheck);
            }
    }

    private void getIntentData() {
        // Bundle.getInt gives 0 for a missing key and getString gives null, so absent extras
        // become zero counts and no selection.
        use_paper = mBunble.getInt("use_paper");
        userBonusId = mBunble.getString("userBonusId");
        bonusAmount = mBunble.getInt("bonusAmount");
        deposit = mBunble.getInt("deposit");
        count_canuse = mBunble.getInt("count_canuse");
        count_notuse = mBunble.getInt("count_notuse");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
