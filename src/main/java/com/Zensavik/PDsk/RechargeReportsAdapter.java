/*
 * Feeds RechargeReportModel rows into a RecyclerView. onCreateViewHolder inflates
 * report_list_item, onBindViewHolder hands the row at a position to the holder's setData and
 * colours the background, and getItemCount reports the list size. The reportTyp value passed to
 * the constructor picks the layout of each row: 1 shows the provider with its operator id and a
 * fixed recharge icon, and any other value shows the provider alone with an icon chosen from the
 * row's type. The list is held by reference, not copied.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RechargeReportsAdapter extends RecyclerView.Adapter<RechargeReportsAdapter.RechargeReportHolder> {
    ArrayList<RechargeReportModel> mValues;
    Context mContext;
    int reportTyp;


    public RechargeReportsAdapter(ArrayList<RechargeReportModel> items, Context ctx, int type) {
        mValues = items;
        mContext = ctx;
        reportTyp = type;
    }

    @Override
    public RechargeReportsAdapter.RechargeReportHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_list_item, parent, false);
        return new RechargeReportHolder(view);
    }

    @Override
    public void onBindViewHolder(RechargeReportsAdapter.RechargeReportHolder holder, int position) {
        holder.setData(mValues.get(position));
        // Alternates the two colours by position: rows 0, 2 and 4 get even_item_list, and rows 1,
        // 3 and 5 get odd_item_list. Setting the colour on every bind matters because recycled
        // views keep the colour of the row they showed before.
        if (position % 2 == 0) {
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        } else {
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the views of one row. The constructor looks them up once, and setData runs again each
     * time the row is reused for another entry.
     */
    public class RechargeReportHolder extends RecyclerView.ViewHolder {
        TextView tran_id, date_Time, provider, status, tran_amt, rem_amt, tran_channel, device;
        RechargeReportModel model;
        ImageView tran_typ_img;
        LinearLayout listItemLayout;

        public RechargeReportHolder(View v) {
            super(v);
            listItemLayout = v.findViewById(R.id.list_item_bckg);
            tran_id = v.findViewById(R.id.report_transaction_id);
            date_Time = v.findViewById(R.id.report_date_time);
            provider = v.findViewById(R.id.report_transaction_typ);
            status = v.findViewById(R.id.report_status);
            tran_amt = v.findViewById(R.id.report_tran_amt);
            rem_amt = v.findViewById(R.id.report_transaction_remaining);
            tran_channel = v.findViewById(R.id.channel_tv);
            device = v.findViewById(R.id.report_device_no);
            tran_typ_img = v.findViewById(R.id.report_prov_img);
        }

        public void setData(final RechargeReportModel model) {
            this.model = model;
            if (reportTyp == 1) {
                // Concatenating with "" turns the numbers into text; an amount of 50 shows as
                // "50.0" since amounts are doubles.
                tran_id.setText(model.getuID() + "");
                date_Time.setText(model.getDate());
                // A provider "X" with operator id "7" is shown as "X  [7]", with two spaces before
                // the bracket.
                provider.setText(model.getProvider()+"  ["+model.getOperatorid()+"]");
                status.setText(model.getStatus());
                tran_amt.setText(model.getAmount() + "");
                rem_amt.setText(model.getRemainingBalance() + "");
                tran_channel.setText(model.getChannel());
                device.setText(model.getDevice());
                tran_typ_img.setImageResource(R.drawable.passrechrge);
            } else {
                tran_id.setText(model.getuID() + "");
                date_Time.setText(model.getDate());
                provider.setText(model.getProvider());
                status.setText(model.getStatus());
                tran_amt.setText(model.getAmount() + "");
                rem_amt.setText(model.getRemainingBalance() + "");
                tran_channel.setText(model.getChannel());
                device.setText(model.getDevice());
                String type = model.getType();

                // Only these six type strings set an icon; any other type leaves the image view as
                // it was, which for a reused row is the previous entry's icon.
                switch (type) {
                    case "Gas":
                        tran_typ_img.setImageResource(R.drawable.gas);
                        break;
                    case "BroadBand":
                        tran_typ_img.setImageResource(R.drawable.utility_wifi);
                        break;
                    case "Electricity":
                        tran_typ_img.setImageResource(R.drawable.electricity);
                        break;
                    case "Water":
                        tran_typ_img.setImageResource(R.drawable.utility_water);
                        break;
                    case "Insurance":
                        tran_typ_img.setImageResource(R.drawable.utility_insurance);
                        break;
                    case "Landline":
                        tran_typ_img.setImageResource(R.drawable.utility_landline);
                        break;
                }
            }
        }
    }
}
