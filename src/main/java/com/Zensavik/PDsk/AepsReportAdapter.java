/*
 * Binds a list of AEPSReportModel rows to RecyclerView items. onCreateViewHolder inflates the
 * aeps_list layout into an AepsHolder, and onBindViewHolder fills that holder from the row at its
 * position and sets a striped background. The adapter keeps the very list it was given, and
 * getItemCount reads that list's size. The adapter is not told when the list changes.
 */
package com.Zensavik.PDsk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AepsReportAdapter extends RecyclerView.Adapter<AepsReportAdapter.AepsHolder> {
    ArrayList<AEPSReportModel> mValues;
    Context mContext;
    public AepsReportAdapter(ArrayList<AEPSReportModel> mValues, Context mContext) {
        this.mValues = mValues;
        this.mContext = mContext;
    }
    @Override
    public AepsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view= LayoutInflater.from(mContext).inflate(R.layout.aeps_list,parent,false);
        return new AepsHolder(view);
    }
    @Override
    public void onBindViewHolder(AepsHolder holder, int position) {
        holder.setData(mValues.get(position));
        // Rows alternate colors by index: positions 0 and 2 get even_item_list, while 1 and 3 get
        // odd_item_list.
        if(position%2 == 0){
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        }else {
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
        }
    }
    @Override
    public int getItemCount() {
        return mValues.size();
    }
    public class AepsHolder extends RecyclerView.ViewHolder {
        TextView tran_id,date_Time,tran_typ,status,tran_amt,rem_amt;
        AEPSReportModel model;
        LinearLayout listItemLayout;
        public AepsHolder(View itemView) {
            super(itemView);
            listItemLayout = (LinearLayout) itemView.findViewById(R.id.list_item_bckg);
            tran_id= (TextView) itemView.findViewById(R.id.aeps_transaction_id);
            date_Time= (TextView) itemView.findViewById(R.id.aeps_date_time);
            tran_typ= (TextView) itemView.findViewById(R.id.aeps_transaction_typ);
            status= (TextView) itemView.findViewById(R.id.aeps_status);
            tran_amt= (TextView) itemView.findViewById(R.id.aeps_tran_amt);
            rem_amt= (TextView) itemView.findViewById(R.id.aeps_trans_remaining);
        }
        public void setData(final AEPSReportModel model)
        {
            this.model = model;
            // Numbers become text through string concatenation, so an id of 12 shows as 12, while
            // a double amount of 150 shows as 150.0.
            tran_id.setText(this.model.getId()+"");
            date_Time.setText(this.model.getDate());
            status.setText(this.model.getStatus());
            rem_amt.setText(this.model.getFinalAmount()+"");
            tran_amt.setText(this.model.getAmount()+"");
            tran_typ.setText(this.model.getType());
        }
    }
}
