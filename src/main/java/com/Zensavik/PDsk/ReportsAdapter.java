/*
 * Binds a list of ReportsItemModel entries into RecyclerView rows built from the pass_list_item
 * layout. onBindViewHolder hands each model to its PassbookHolder. The holder fills the id, date,
 * order id and balance texts, then chooses a debit or credit label with its amount, and a type
 * label with an icon. Rows alternate between two background colours by position. A tap on a row
 * passes the model last bound to that holder to the optional PassItemListener.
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

public class ReportsAdapter  extends RecyclerView.Adapter<ReportsAdapter.PassbookHolder>{
    /**
     * The adapter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up only after the adapter is told to refresh.
     */
    ArrayList<ReportsItemModel> mValues;
    Context mContext;
    /**
     * This may be null; onClick checks for that before forwarding a tap.
     */
    PassItemListener passItemListener;

    public ReportsAdapter(ArrayList<ReportsItemModel> mValues, Context mContext, PassItemListener listener) {
        this.mValues = mValues;
        this.mContext = mContext;
        this.passItemListener = listener;
    }

    @Override
    public PassbookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView attaches it to the
        // parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pass_list_item, parent, false);
        return new PassbookHolder(view);
    }

    @Override
    public void onBindViewHolder(PassbookHolder holder, int position) {
        holder.setData(mValues.get(position));
        // Positions 0, 2, 4 and so on get the even colour, and 1, 3, 5 the odd one. The colour is
        // set on every bind because a recycled holder keeps its previous background.
        if (position % 2 == 0) {
            holder.listItemLayout.setBackgroundResource(R.color.even_item_list);
        }
        else
            holder.listItemLayout.setBackgroundResource(R.color.odd_item_list);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class PassbookHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tran_id, dr_cr, tran_typ, status, rem_amt, tran_amt, date_Time;
        ImageView dr_cr_img, tran_typ_img;
        LinearLayout listItemLayout;
        /**
         * This is set on each bind and read in onClick, so a tap reports the item the holder shows
         * at that moment.
         */
        ReportsItemModel model;

        public PassbookHolder(View itemView) {
            super(itemView);
            listItemLayout = (LinearLayout) itemView.findViewById(R.id.list_item_bckg);
            tran_id = (TextView)itemView.findViewById(R.id.pass_transaction_id);
            dr_cr = (TextView)itemView.findViewById(R.id.dr_cr);
            date_Time = (TextView)itemView.findViewById(R.id.pass_date_time);
            tran_typ = (TextView)itemView.findViewById(R.id.pass_transaction_typ);
            status = (TextView)itemView.findViewById(R.id.pass_transaction_status);
            tran_amt = (TextView)itemView.findViewById(R.id.pass_transaction_amt);
            rem_amt = (TextView)itemView.findViewById(R.id.pass_transaction_remaining);
            dr_cr_img = (ImageView)itemView.findViewById(R.id.dr_cr_drawable);
            tran_typ_img = (ImageView)itemView.findViewById(R.id.pass_typ_img);
            // The whole row is clickable, with the holder itself as its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (passItemListener != null)
                passItemListener.onItemClick(model);
        }

        public void setData(ReportsItemModel model) {
            this.model = model;
            tran_id.setText(this.model.getTransactionId());
            date_Time.setText(this.model.getDate());
            status.setText(this.model.getOrderId());
            // The float balance becomes text through string concatenation, so 100 shows as
            // "100.0".
            rem_amt.setText(""+this.model.getBalance());
            setDrCr(model);
            setTransactionTyp(model);
        }

        /**
         * Matches by substring, in this order, and the first fitting branch wins. "Recharge
         * Refund" must be tested before "Recharge", because any refund text also contains
         * "Recharge"; for example, "Recharge Refund 42" shows "Recharge Refund" with the refund
         * icon. Matching is case-sensitive and calls contains on the type, so the type must not be
         * null. DMR, MPOS and both recharge cases show a fixed label, while Fund, AEPS and any
         * other type show the full text from the server.
         */
        private void setTransactionTyp(ReportsItemModel model) {
            this.model = model;
            if (this.model.getTransactionType().contains("DMR")) {
                tran_typ.setText("DMR");
                tran_typ_img.setImageResource(R.drawable.coin);
            }
            else if (this.model.getTransactionType().contains("MPOS")) {
                tran_typ.setText("MPOS");
                tran_typ_img.setImageResource(R.drawable.mpos_img);
            }
            else if (this.model.getTransactionType().contains("Recharge Refund")) {
                tran_typ.setText("Recharge Refund");
                tran_typ_img.setImageResource(R.drawable.refund);
            }
            else if (this.model.getTransactionType().contains("Recharge")) {
                tran_typ.setText("Recharge");
                tran_typ_img.setImageResource(R.drawable.passrechrge);
            }
            else if (this.model.getTransactionType().contains("Fund")) {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.fund);
            }
            else if (this.model.getTransactionType().contains("AEPS")) {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.passaeps);
            }
            else {
                tran_typ.setText(this.model.getTransactionType());
                tran_typ_img.setImageResource(R.drawable.ok);
            }
        }

        /**
         * A non-zero debit marks the row as a debit showing that amount. Otherwise the row is
         * shown as a credit with the credit amount, even when both are zero; for example, debit 0
         * and credit 500 show "Cr." and "500.0".
         */
        private void setDrCr(ReportsItemModel model) {
            this.model = model;
            if (this.model.getDebit() != 0) {
                dr_cr.setText("Dr.");
                dr_cr_img.setImageResource(R.drawable.dr_arrow);
                tran_amt.setText(""+this.model.getDebit());
            }
            else {
                dr_cr.setText("Cr.");
                tran_amt.setText(""+this.model.getCredit());
                dr_cr_img.setImageResource(R.drawable.cr_arrow);
            }
        }
    }
    /**
     * Receives the model of a tapped row; passing null to the adapter's constructor turns taps
     * off.
     */
    public interface PassItemListener{
        void onItemClick(ReportsItemModel model);
    }
}
