/*
 * Turns a SkuListInfo into grid cells. A null info or null list counts as empty. Cells are
 * recycled through a ViewHolder kept in each view's tag. The layout and view ids are looked up by
 * name at runtime through IdentifierUtil.
 */
package com.zalvenex.foreign.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import java.text.DecimalFormat;

/**
 * The face values of the recharge grid: one cell per SkuListInfo item, in list order, showing
 * its money and pay name.
 */
public class RechargeAdapter extends BaseAdapter {
    private Context mContext;
    private SkuListInfo info;

    /**
     * info is stored as given and may be null. The adapter keeps this reference and reads it on
     * every call.
     */
    public RechargeAdapter(Context context, SkuListInfo info) {
        this.mContext = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        // Both null cases give 0 cells, so the grid shows nothing instead of failing.
        if (info == null || info.getData() == null) {
            return 0;
        }
        return info.getData().size();
    }

    @Override
    public SkuListInfo.DataBean getItem(int position) {
        // There is no null guard here. This is only reached for positions below getCount, which is
        // 0 when the list is missing.
        return info.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the text views only for a new cell. A recycled cell takes its
        // holder from the tag and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, IdentifierUtil.getLayoutId("robust_foreign_recharge_item"), null);
            holder = new ViewHolder();
            holder.money = (TextView) convertView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_item_money"));
            holder.name = (TextView) convertView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_item_name"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Examples of the format: money 5.0 shows as 5, 4.5 as 4.5, and 1.999 as 2 after rounding
        // to two decimals.
        SkuListInfo.DataBean bean = getItem(position);
        // Same format as the pay page's price: at most two decimals, no trailing zeros.
        holder.money.setText(new DecimalFormat("#0.##").format(bean.getMoney()));
        holder.name.setText(bean.getPayName());
        return convertView;
    }

    /**
     * Static, so a holder does not keep a reference to the adapter.
     */
    static class ViewHolder {
        TextView money;
        TextView name;
    }
}
