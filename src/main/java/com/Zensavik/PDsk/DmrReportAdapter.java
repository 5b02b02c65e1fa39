/*
 * Shows a list of money-transfer report records, one row per DMReportModel, with row backgrounds
 * that alternate. onCreateViewHolder inflates the row layout, the DmrHolder constructor looks up
 * each row's views once, and onBindViewHolder fills them through setData and picks the background
 * from the row's position.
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

public class DmrReportAdapter extends RecyclerView.Adapter<DmrReportAdapter.DmrHolder>
{
     /**
      * This is the list passed to the constructor, kept by reference. Its size and order decide
      * which rows appear.
      */
     ArrayList<DMReportModel> mValues;
     Context mContext;

   /**
    * Caches one row's views so that binding does not repeat the view lookups.
    */
   public class DmrHolder  extends RecyclerView.ViewHolder{
       LinearLayout listItemLayout;
       TextView tran_id,date_Time,status,tran_amt,rem_amt,impsRefNo,actNo,mobNo,name;

       public DmrHolder(View itemView) {
           super(itemView);
           listItemLayout=(LinearLayout)itemView.findViewById(R.id.list_item_bckg);
           tran_id=(TextView)itemView.findViewById(R.id.dmr_transaction_id);

           date_Time=(TextView)itemView.findViewById(R.id.dmr_date_time);
           status=(TextView)itemView.findViewById(R.id.dmr_trans_status);
           tran_amt=(TextView)itemView.findViewById(R.id.dmr_trans_amt);

           rem_amt=(TextView)itemView.findViewById(R.id.dmr_trans_final);
           impsRefNo=(TextView)itemView.findViewById(R.id.dmr_impsref_no);
           actNo=(TextView)itemView.findViewById(R.id.dmr_act_no);
           mobNo=(TextView)itemView.findViewById(R.id.dmr_mob_no);

           name=(TextView)itemView.findViewById(R.id.dmr_name);
       }
       public void setData(DMReportModel mv)
       {
           // Appending "" turns the value into its text form before it is shown.
           tran_id.setText(mv.getId() + "");
           date_Time.setText(mv.getDate());
           status.setText(mv.getStatus());

           tran_amt.setText(mv.getTransferamnt() + "");
           rem_amt.setText(mv.getFinalamount() + "");
           impsRefNo.setText("IMPSRef: " + mv.getiMPSREFNO() + "");
           actNo.setText("A/c No.: " + mv.getAccountNumber());
           mobNo.setText(mv.getMobileNumber());

           name.setText("Name: " + mv.getName());
       }
   }

    public DmrReportAdapter(ArrayList<DMReportModel> values,Context context){
        mValues=values;
        mContext=context;
    }
    @Override
    public DmrHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(mContext).inflate(R.layout.dmr_list_item,parent,false);
        return new DmrHolder(view);
    }

    @Override
    public void onBindViewHolder(DmrHolder holder, int position) {
     holder.setData(mValues.get(position));
        // Recycled rows keep their old background, so both branches set it on every bind. Rows 0,
        // 2 and 4 get the even colour, and rows 1 and 3 get the odd one.
        if(position%2==0)
        {
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        }
        else {
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
        }

    }

    @Override
    public int getItemCount() {
        // Read from the shared list each time, so it follows changes made to that list.
        return mValues.size();
    }

}
