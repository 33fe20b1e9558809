/*
 * Binds bonus (red packet) entities to item_redpaper rows, and the mode string passed to setType
 * decides how each row looks and whether it reacts to taps. In mode "2" the list is a picker: the
 * row whose id matches userBonusId shows as checked. Tapping a row stores its id, rebinds every
 * row, returns the id and amount to the host Activity as an OK result, and finishes it. Mode "3"
 * and modes "0", "-1" and "1" draw read-only rows with different panels, colors and state images.
 * setDatas supplies the list, and mode and selection are plain fields that every bind reads.
 */
package com.brilenia.android.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenia.android.R;
import com.brilenia.android.entity.RedPaperEntity;
import com.brilenia.android.utils.StringUtils;
import com.brilenia.android.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RedPaperAdapter extends RecyclerView.Adapter<RedPaperAdapter.RedPaperViewHolder> {

    private Context context;
    private List<RedPaperEntity> datas;
    private LayoutInflater inflater;

    /**
     * Defaults to empty, which matches no mode, so rows only get their selection views hidden, the
     * click listener removed, and alpha chosen from the entity status.
     */
    private String type = "";

    /**
     * Compared with each entity's status in the read-only branch of onBindViewHolder: status
     * "available" keeps full opacity, and any other status dims the row to 0.4.
     */
    private static final String type_canuse = "available";
    private static final String type_alreaduse = "used";
    private static final String type_nouse = "overdue";
    private static final String type_use_canuse = "type_use_canuse";
    private static final String type_use_nouse = "type_use_nouse";

    /**
     * The inflater is built once from this context and reused by every onCreateViewHolder call;
     * for mode "2" taps this context must also be an Activity.
     */
    public RedPaperAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Id of the currently chosen bonus. It is written by a tap in mode "2" or by setUserBonusId,
     * read back by getUserBonusId, and compared against each row during binding; while null, no
     * row matches.
     */
    private String userBonusId;
    private TextView tv_notuse_paper;

    @Override
    public RedPaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false lets the RecyclerView attach the row itself while still applying the
        // parent's layout params.
        View view = inflater.inflate(R.layout.item_redpaper, parent, false);
        return new RedPaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RedPaperViewHolder holder, int position) {

        // Safe to index because getItemCount reports 0 rows while datas is null, so no bind
        // happens then.
        final RedPaperEntity redPaperEntity = datas.get(position);

        holder.tv_amount.setText(String.valueOf(redPaperEntity.getBonusAmount()));
        holder.tv_title.setText(redPaperEntity.getBonusTitle());
        // A new SimpleDateFormat is built on every bind, and the end date is shown as a yyyy-MM-dd
        // day inside the "use before" text.
        holder.tv_end_date.setText(String.format("限%s前使用", TimeUtils.millis2String(redPaperEntity.getEndDate(), new SimpleDateFormat("yyyy-MM-dd"))));
        holder.tv_deposit.setText(String.format("满%s元信用金可用", StringUtils.money(redPaperEntity.getMarginLimit())));

        //未使用界面
        holder.tv_title_nouse.setText(redPaperEntity.getBonusTitle());
        // Both the usable panel and the unusable panel get their text on every bind, so later
        // visibility switches never show stale text from a recycled row.
        holder.tv_end_date_nouse.setText(String.format("限%s前使用", TimeUtils.millis2String(redPaperEntity.getEndDate(),new SimpleDateFormat("yyyy-MM-dd"))));
        holder.tv_deposit_nouse.setText(String.format("满%s元信用金可用", StringUtils.money(redPaperEntity.getMarginLimit())));

        //受用红包界面
        if (type.equals("2")) {
            // Picker mode shows the usable panel in white on the available background and swaps
            // the checkbox image for the text button.
            holder.rl_rcv_redpage_canuse.setVisibility(View.VISIBLE);
            holder.rl_rcv_redpage_nouse.setVisibility(View.GONE);
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.white));
            holder.ll_redpagebg.setBackgroundResource(R.mipmap.red_packet_isavi);
            holder.iv_sel.setVisibility(View.GONE);
            holder.tv_sel.setVisibility(View.VISIBLE);
            //被选中的红包（UserBonusId）
            if (redPaperEntity.getUserBonusId().equals(userBonusId)) {
                // Only the row whose id equals userBonusId gets the checked look; every other row
                // is reset to the "go use" look, because recycled rows may still carry the checked
                // state.
                holder.iv_sel.setImageResource(R.mipmap.paper_check);
                holder.tv_sel.setText("已使用");
                holder.tv_sel.setBackgroundResource(R.drawable.bg_used_redpage);

            } else {
                holder.iv_sel.setImageResource(R.mipmap.paper_notcheck);
                holder.tv_sel.setText("去使用");
                holder.tv_sel.setBackgroundResource(R.drawable.bg_use_redpage);
            }

            // Resets the alpha, since the read-only branch may have dimmed this recycled view to
            // 0.4.
            holder.itemView.setAlpha(1.0f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and all rows are rebound before the Activity
                    // finishes, so any row still drawn shows the new check mark.
                    userBonusId = redPaperEntity.getUserBonusId();
                    notifyDataSetChanged();

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("userBonusId", userBonusId);
                    // The result carries the tapped entity's own amount under "bonusAmount", not
                    // the adapter's bonusAmount field.
                    bundle.putInt("bonusAmount",redPaperEntity.getBonusAmount());
                    intent.putExtras(bundle);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            });
        } else if (type.equals("3")) {
            // Mode "3" shows the usable panel but in grey on the unavailable background, with no
            // selection controls, no tap handling and no state stamp.
            holder.iv_sel.setVisibility(View.GONE);
            holder.tv_sel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.rl_rcv_redpage_canuse.setVisibility(View.VISIBLE);
            holder.rl_rcv_redpage_nouse.setVisibility(View.GONE);
            holder.money_code.setTextColor(context.getResources().getColor(R.color.color_66));
            holder.tv_amount.setTextColor(context.getResources().getColor(R.color.color_66));
            holder.ll_redpagebg.setBackgroundResource(R.mipmap.red_packet_unavi);
            holder.iv_readpage_state.setVisibility(View.GONE);
        } else {
            // Each read-only mode clears the picker controls and listener first, so rows recycled
            // from picker mode cannot still be tapped.
            holder.iv_sel.setVisibility(View.GONE);
            holder.tv_sel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);

            if (type.equals("0")) {
                // Mode "0" (available) uses the usable panel in white on the available background
                // with no stamp.
                holder.rl_rcv_redpage_canuse.setVisibility(View.VISIBLE);
                holder.rl_rcv_redpage_nouse.setVisibility(View.GONE);
                holder.money_code.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_amount.setTextColor(context.getResources().getColor(R.color.white));
                holder.ll_redpagebg.setBackgroundResource(R.mipmap.red_packet_isavi);
                holder.iv_readpage_state.setVisibility(View.GONE);
            } else if (type.equals("-1")) {
                // Mode "-1" (expired) switches to the unusable panel, greys the amount and stamps
                // the past-due image.
                holder.rl_rcv_redpage_canuse.setVisibility(View.GONE);
                holder.rl_rcv_redpage_nouse.setVisibility(View.VISIBLE);
                holder.money_code.setTextColor(context.getResources().getColor(R.color.color_66));
                holder.tv_amount.setTextColor(context.getResources().getColor(R.color.color_66));
                holder.ll_redpagebg.setBackgroundResource(R.mipmap.red_packet_unavi);
                holder.iv_readpage_state.setImageResource(R.mipmap.past_due);
            } else if (type.equals("1")) {
                // Mode "1" (used) matches the expired layout but stamps the used image instead.
                holder.rl_rcv_redpage_canuse.setVisibility(View.GONE);
                holder.rl_rcv_redpage_nouse.setVisibility(View.VISIBLE);
                holder.money_code.setTextColor(context.getResources().getColor(R.color.color_66));
                holder.tv_amount.setTextColor(context.getResources().getColor(R.color.color_66));
                holder.ll_redpagebg.setBackgroundResource(R.mipmap.red_packet_unavi);
                holder.iv_readpage_state.setImageResource(R.mipmap.used);
            }

            // Opacity follows each entity's own status, not the mode. For example, a row with
            // status "used" in mode "0" still draws at 0.4.
            if (redPaperEntity.getStatus().equals(type_canuse)) {
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.itemView.setAlpha(0.4f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return null != datas ? datas.size() : 0;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row at once.
     */
    public void setDatas(List<RedPaperEntity> datas) {

        this.datas = datas;
        notifyDataSetChanged();
    }


    private int deposit;
    /**
     * Kept only through this setter and getter; binding and the tap result do not read it.
     */
    private int bonusAmount;


    public void setBonusAmount(int bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public void setTextView(TextView tv_notuse_paper) {
        this.tv_notuse_paper = tv_notuse_paper;
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    static final class RedPaperViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_amount;
        private TextView tv_title;
        private TextView tv_end_date;
        private TextView tv_deposit;
        private ImageView iv_sel;
        private TextView tv_sel;

        private LinearLayout ll_redpagebg;
        private RelativeLayout rl_rcv_redpage_canuse;
        private RelativeLayout rl_rcv_redpage_nouse;
        private ImageView iv_readpage_state;
        private TextView tv_title_nouse;
        private TextView tv_end_date_nouse;
        private TextView tv_deposit_nouse;
        private TextView money_code;

        public RedPaperViewHolder(View itemView) {
            super(itemView);
            this.tv_amount = itemView.findViewById(R.id.tv_amount);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_end_date = itemView.findViewById(R.id.tv_end_date);
            this.tv_deposit = itemView.findViewById(R.id.tv_deposit);
            this.iv_sel = itemView.findViewById(R.id.iv_sel);
            this.tv_sel = itemView.findViewById(R.id.tv_sel);
            this.ll_redpagebg = itemView.findViewById(R.id.ll_redpagebg);
            this.rl_rcv_redpage_canuse = itemView.findViewById(R.id.rl_rcv_redpage_canuse);
            this.rl_rcv_redpage_nouse = itemView.findViewById(R.id.rl_rcv_redpage_nouse);
            this.iv_readpage_state = itemView.findViewById(R.id.iv_readpage_state);
            this.tv_title_nouse = itemView.findViewById(R.id.tv_title_nouse);
            this.tv_end_date_nouse = itemView.findViewById(R.id.tv_end_date_nouse);
            this.tv_deposit_nouse = itemView.findViewById(R.id.tv_deposit_nouse);
            this.money_code = itemView.findViewById(R.id.money_code);
        }
    }

    /**
     * @param type 红包类型 红包类型（可用-- 0； 已使用-- 1；已过期-- -1）
     */
    public void setType(String type) {
        // Besides "0", "1" and "-1", this also accepts "2" for picker mode and "3" for the greyed
        // list. It does not refresh the list, so call it before setDatas or rows already bound
        // keep their old mode.
        this.type = type;
    }

    public String getUserBonusId() {
        return userBonusId;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }


    /**
     * Preselects a bonus for picker mode without refreshing, so call it before setDatas or before
     * the next rebind.
     */
    public void setUserBonusId(String userBonusId) {
        this.userBonusId = userBonusId;
    }
}
