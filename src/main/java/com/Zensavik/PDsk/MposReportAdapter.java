/*
 * Shows MposReportModel rows in a RecyclerView. Each holder finds its views once in its
 * constructor, and setData rewrites all of them on every bind. Rows alternate between two
 * background colours by position.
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

public class MposReportAdapter extends RecyclerView.Adapter<MposReportAdapter.MposReportHolder>{
    /**
     * Kept by reference; MposReport builds a new list for each load and passes it here.
     */
    ArrayList<MposReportModel> mValues;
    Context mContext;

    public MposReportAdapter(ArrayList<MposReportModel> mValues,Context mContext){
        this.mValues=mValues;
        this.mContext=mContext;
    }



    @Override
    public MposReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View v= LayoutInflater.from(mContext).inflate(R.layout.mpos_report_list,parent,false );
        return new MposReportHolder(v);
    }

    @Override
    public void onBindViewHolder(MposReportHolder holder, int position) {
        holder.setData(mValues.get(position));
        // Both branches set a colour, so a recycled row never keeps the colour of its previous
        // position. Position 0 is even and 1 is odd.
        if(position%2==0){
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        }else{
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class MposReportHolder extends RecyclerView.ViewHolder{
        TextView tran_id, date_Time,sett_date,mpos_type,cust_no,sstatus,amt,result,tstatus;
        ImageView mpos_img;
        MposReportModel model;
        LinearLayout listItemLayout;


        /**
         * Writes every field on each bind so recycled holders show no stale data. The id and
         * amount are numbers, and concatenating them with "" turns them into text: an amount of
         * 150 shows as "150.0".
         */
        public void setData(MposReportModel model) {
            this.model=model;
            tran_id.setText(""+this.model.getId());
            date_Time.setText(this.model.getDate());
            sett_date.setText(this.model.getSettledDate());
            mpos_type.setText(this.model.getType());
            cust_no.setText(this.model.getCustomerMobile());
            sstatus.setText(this.model.getSettledStatus());
            amt.setText(""+this.model.getAmount());
            result.setText("Result :"+this.model.getResult());
            tstatus.setText("Transaction Status :"+this.model.getTransactionStatus());
            mpos_img.setImageResource(R.drawable.mpos_img);
        }

        /**
         * Runs once per created holder, not per bind, so the lookups are reused when RecyclerView
         * recycles the row.
         */
        public MposReportHolder(View itemView) {
            super(itemView);
            listItemLayout=(LinearLayout) itemView.findViewById(R.id.list_item_bckg);
            tran_id=(TextView) itemView.findViewById(R.id.mpos_transid);
            date_Time=(TextView) itemView.findViewById(R.id.mpos_date);
            sett_date=(TextView) itemView.findViewById(R.id.mpos_set_date);
            mpos_type=(TextView) itemView.findViewById(R.id.mpos_typ);
            cust_no=(TextView) itemView.findViewById(R.id.mpos_cust_no);
            sstatus=(TextView) itemView.findViewById(R.id.mpos_sstatus);
            amt=(TextView) itemView.findViewById(R.id.mpos_tran_amt);
            result=(TextView) itemView.findViewById(R.id.mpos_result);
            tstatus=(TextView) itemView.findViewById(R.id.mpos_tstatus);
            mpos_img=(ImageView) itemView.findViewById(R.id.mpos_img);
        }
    }

}
