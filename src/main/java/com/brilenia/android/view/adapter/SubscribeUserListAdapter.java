/*
 * Fills a list of subscribed users, one row each, with the user's phone number as the name and a
 * head image. ImageLoadUtils loads that image into a circular view using the adapter's context.
 * The list is null until setDatas runs, and getItemCount reports no rows until then.
 */
package com.brilenia.android.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.SubscribeUserEntity;
import com.brilenia.android.utils.ImageLoadUtils;

import java.util.List;

public class SubscribeUserListAdapter extends RecyclerView.Adapter<SubscribeUserListAdapter.SubscribeUserListViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept by reference as passed to setDatas; binding indexes it directly by position.
     */
    private List<SubscribeUserEntity> datas;
    private Context context;

    public SubscribeUserListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public SubscribeUserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_subscribe_user, parent, false);

        return new SubscribeUserListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubscribeUserListViewHolder holder, int position) {

        final SubscribeUserEntity userEntity = datas.get(position);
        holder.tv_username.setText(userEntity.getPhone());
        // The image loading is handed off with the context kept at construction, and the holder's
        // image view is the target.
        ImageLoadUtils.loadCircleImg(context,userEntity.getHeadImage(),holder.iv_sub_img);

    }

    /**
     * Replaces the list and asks RecyclerView to rebind every row.
     */
    public void setDatas(List<SubscribeUserEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }


    /**
     * Caches the name text view and the head image view for one item_subscribe_user row.
     */
    static final class SubscribeUserListViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_username;
        private ImageView iv_sub_img;

        public SubscribeUserListViewHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            iv_sub_img=(ImageView)itemView.findViewById(R.id.iv_sub_img);
        }
    }

}
