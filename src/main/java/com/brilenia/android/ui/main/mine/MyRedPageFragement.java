/*
 * Shows one list of red packets fetched from the server, chosen by a status string passed in the
 * fragment arguments. Statuses "0", "1" and "-1" simply show what the server returns for that
 * status. Statuses "2" and "3" are selection modes: the list is fetched as status "0" and split
 * locally by comparing the passed deposit with each packet's margin limit, showing either the
 * usable or the unusable part. In mode "2" a button clears the selection and returns an empty id
 * and amount 0 to the host activity as its result. Pull-to-refresh repeats the same request.
 */
package com.brilenia.android.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.base.YBaseFragment;
import com.brilenia.android.client.ClientUtlis;
import com.brilenia.android.client.DialogCallback;
import com.brilenia.android.configure.UrlsConfig;
import com.brilenia.android.entity.RedPaperEntity;
import com.brilenia.android.utils.LogUtils;
import com.brilenia.android.view.adapter.RedPaperAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRedPageFragement extends YBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
 private RecyclerView rv_redpaper;
 private LinearLayout llayout_null02;
 private TextView tv_null_msg;
 ImageView img_null;
 private RedPaperAdapter adapter;
 private Button btn_no_use_redpage;
 private SwipeRefreshLayout srl_refresh;
 /**
  * Holds one of the PARAM_* values below; every load and display decision branches on it.
  */
 private String status;//状态
 /**
  * Only set in modes "2" and "3"; otherwise it stays 0.
  */
 public int deposit;//保证金
 /**
  * Id of the packet already chosen, highlighted through the adapter in mode "2"; null unless
  * passed in one of the limit modes.
  */
 public String userBonusId;//已选择的红包ID
 public static final String RED_PAGE_CONTANTS="redpage";
 public static final String RED_PAGE_USE_DEPOSIT = "redpageuse";
 public static final String PARAM_ISUSE="0";
 public static final String PARAM_ALREAD_USE="1";
 public static final String PARAM_USE_BY_LIMIT="2";//可使用
 public static final String PARAM_NOTUSE_BY_LIMIT="3";//不可使用
 public static final String PARAM_NOUSE="-1";
 public List<RedPaperEntity> redPaperEntityListCanUse = new ArrayList<>();
 public List<RedPaperEntity> redPaperEntityListCannotUse = new ArrayList<>();

@Nullable
@Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Bundle bundle=getArguments();
  // Arguments must be present and carry a status string, because both are dereferenced without
  // null checks here and in later methods.
  status=bundle.getString(RED_PAGE_CONTANTS);
  if(status.equals(PARAM_USE_BY_LIMIT) || status.equals(PARAM_NOTUSE_BY_LIMIT)){
      deposit=bundle.getInt(RED_PAGE_USE_DEPOSIT);
      userBonusId=bundle.getString("userBonusId");
  }
 // Status and deposit are set before the base class builds the view, so later setup can read them.
 return super.onCreateView(inflater, container, savedInstanceState);
}

@Override
    protected int setContentLayout() {
        return R.layout.fragment_mypage;
    }

    @Override
    protected void initView() {
        rv_redpaper= (RecyclerView) findViewById(R.id.rv_redpaper);
        llayout_null02= (LinearLayout) findViewById(R.id.llayout_null02);
        tv_null_msg= (TextView) findViewById(R.id.tv_null_msg);
        img_null= (ImageView) findViewById(R.id.img_null);
        srl_refresh= (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        srl_refresh.setColorSchemeColors(0xfffa3e3e);
        rv_redpaper.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_null_msg.setText("暂无红包~");
        img_null.setImageResource(R.mipmap.img_noredpage);
        // The empty placeholder is shown until a non-empty response arrives.
        llayout_null02.setVisibility(View.VISIBLE);
        rv_redpaper.setVisibility(View.GONE);
        rv_redpaper.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new RedPaperAdapter(getActivity());
        rv_redpaper.setAdapter(adapter);
        btn_no_use_redpage= (Button) findViewById(R.id.btn_no_use_redpage);
        btn_no_use_redpage.setOnClickListener(this);
        // The "don't use" button exists only in usable-selection mode "2".
        if(status.equals(PARAM_USE_BY_LIMIT)){
            btn_no_use_redpage.setVisibility(View.VISIBLE);
        }else {
            btn_no_use_redpage.setVisibility(View.GONE);
        }
        bonusGet();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("ddj onResume bundle+str",status);
    }

    @Override
    protected void initViewClick(int id) {
    switch (id){
        case R.id.btn_no_use_redpage:
            // Clears the highlighted selection in the list before returning an empty id with
            // amount 0.
            adapter.setUserBonusId("");
            userBonusId="";
            adapter.notifyDataSetChanged();
            mResult("",0);
            break;
    }
    }
    //判断返回页面
    private void mResult( String userBonusId,int bonusAmount) {
        // Packs the chosen id and amount into the result extras, marks the host activity's result
        // as OK and closes it.
        Intent mIntent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("userBonusId",userBonusId);
        bundle.putInt("bonusAmount",bonusAmount);
        mIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, mIntent);
        getActivity().finish();

    }

    @Override
    public void onRefresh() {
       bonusGet();
    }

    /**
     * 获取红包列表
     */
    public void bonusGet(){
        // Modes "2" and "3" are sent to the server as "0" and split locally afterwards; for
        // example, mode "3" requests status=0, while "1" and "-1" are sent unchanged.
        String state_param = status;
        if (status.equals(PARAM_USE_BY_LIMIT) || status.equals(PARAM_NOTUSE_BY_LIMIT) || status.equals(PARAM_ISUSE)) {
            state_param = PARAM_ISUSE;
        }
        ClientUtlis.get(getActivity(), UrlsConfig.bonus_get + "?resetViewFlag=" + true + "&status=" + state_param, this,
                new DialogCallback<List<RedPaperEntity>>(getActivity(), false) {
                    @Override
                    public void onSuccess(List<RedPaperEntity> redPaperEntityList, String msg) {
                        // On a null or empty response only the placeholder is switched on; the
                        // adapter keeps whatever it held before.
                        if (redPaperEntityList == null || redPaperEntityList.size() == 0) {
                            llayout_null02.setVisibility(View.VISIBLE);
                            rv_redpaper.setVisibility(View.GONE);
                            return;
                        }
                        llayout_null02.setVisibility(View.GONE);
                        rv_redpaper.setVisibility(View.VISIBLE);
                        setAdapterData(redPaperEntityList);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Stops the pull-to-refresh indicator once the request has finished.
                        srl_refresh.setRefreshing(false);
                    }
        });
    }
    public void setAdapterData(List<RedPaperEntity> redPaperEntityList) {
        // The adapter receives the mode so it can render the rows for it.
        adapter.setType(status);
        if (status.equals(PARAM_USE_BY_LIMIT)) {
            setListByLimit(redPaperEntityList);
            // The server may return packets while none qualify; the placeholder then replaces the
            // list that onSuccess had just shown.
            if (redPaperEntityListCanUse == null || redPaperEntityListCanUse.size() == 0) {
                llayout_null02.setVisibility(View.VISIBLE);
                rv_redpaper.setVisibility(View.GONE);
            } else {
                adapter.setDatas(redPaperEntityListCanUse);
                // Marks the previously chosen packet among the usable rows.
                adapter.setUserBonusId(userBonusId);
            }
        } else if (status.equals(PARAM_NOTUSE_BY_LIMIT)) {
            setListByLimit(redPaperEntityList);
            if (redPaperEntityListCannotUse == null || redPaperEntityListCannotUse.size() == 0) {
                llayout_null02.setVisibility(View.VISIBLE);
                rv_redpaper.setVisibility(View.GONE);
            } else {
                adapter.setDatas(redPaperEntityListCannotUse);
            }
        } else {
            // Modes "0", "1" and "-1" show the server list unfiltered.
            adapter.setDatas(redPaperEntityList);
        }
    }

    public void setListByLimit(List<RedPaperEntity> redPaperEntityList) {
        // Both lists are cleared first, so a refresh replaces their contents instead of appending
        // duplicates.
        redPaperEntityListCanUse.clear();
        redPaperEntityListCannotUse.clear();
        for (int i = 0; i < redPaperEntityList.size(); i++) {
            RedPaperEntity redPaperEntity = redPaperEntityList.get(i);
            // A packet is usable when the deposit reaches its limit: with deposit 500, a limit of
            // 500 is usable and a limit of 600 is not.
            if (deposit >= redPaperEntity.getMarginLimit()) {
                redPaperEntityListCanUse.add(redPaperEntity);
            } else {
                redPaperEntityListCannotUse.add(redPaperEntity);
            }
        }
    }
}
