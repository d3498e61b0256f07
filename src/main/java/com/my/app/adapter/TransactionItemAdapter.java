/*
 * Fills a RecyclerView with transaction history rows, inflating item_transaction for each row and
 * writing ten text views from a TransactionHistoryItem. Clicks and focus changes on a row go to
 * the two listener interfaces, along with the position given at bind time. setItems swaps in a new
 * list and redraws every row. The payment cell colours its status line by transaction state, and
 * the two date cells show a centred dash or a right-aligned formatted date, depending on the
 * renting and recurring flags.
 */
package com.my.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.app.R;
import com.my.app.model.payment.TransactionHistoryItem;

import java.util.List;

public class TransactionItemAdapter extends RecyclerView.Adapter<TransactionItemAdapter.MyViewHolder> {
    /**
     * Must be non-null while attached, because getItemCount calls size() on it; setItems ignores
     * null, but the constructor does not check.
     */
    public List<TransactionHistoryItem> itemList;
    public Context context;
    private OnItemClicked listener;
    /**
     * Starts at 1 and changes only through setPosition; inside onBindViewHolder the parameter of
     * the same name hides it.
     */
    public int position=1;
    /**
     * Set together with focus only by setViewIndex.
     */
    public int index=0;
    public boolean focus=false;
    private OnItemSelectedListener onItemSelectedListener;


    public TransactionItemAdapter(List<TransactionHistoryItem> itemList, Context context, OnItemClicked mOnClickItemListener,OnItemSelectedListener onItemSelectedListener) {


        this.itemList = itemList;
        this.context = context;
        this.listener = mOnClickItemListener;
        this.onItemSelectedListener = onItemSelectedListener;

    }





    public void setItems(List<TransactionHistoryItem> mItems) {

        // A null list leaves the current list and skips the refresh.
        if(mItems==null){
            return;
        }
        itemList = mItems;
        // Rebinds every visible row, since no finer change information is given.
        notifyDataSetChanged();
    }




    @Override
    public TransactionItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params; attachToRoot is false because RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);

        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSno,tvPackageName,tvPackagePrice,tvDiscount,tvPackagePriceNew,tvCreatedDate,tvPaymentCode,tvMethod,tvExpiredDate,tvNextCharge;

        public MyViewHolder(View view) {
            super(view);
            tvSno=view.findViewById(R.id.tvSno);
            tvPackageName=view.findViewById(com.my.app.R.id.tvPackageName);
            tvPackagePrice=view.findViewById(R.id.tvPackagePrice);
            tvDiscount=view.findViewById(R.id.tvDiscount);
            tvPackagePriceNew=view.findViewById(R.id.tvPackagePriceNew);
            tvCreatedDate=view.findViewById(R.id.tvCreatedDate);
            tvPaymentCode=view.findViewById(R.id.tvPaymentCode);
            tvMethod=view.findViewById(R.id.tvMethod);
            tvExpiredDate=view.findViewById(R.id.tvExpiredDate);
            tvNextCharge=view.findViewById(R.id.tvNextCharge);

        }
    }

    public void setViewIndex(int positon,boolean focus) {
        this.index=positon;
        this.focus=focus;
    }

    public void setPosition(int pos) {
        position=pos;
    }

    public int getPosition() {
       return position;
    }

    @Override
    public void onBindViewHolder(final TransactionItemAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Both lambdas capture this bind's position and report it until the row is bound again;
        // each bind replaces the previous listeners.
        holder.itemView.setOnClickListener(view -> listener.onItemClicked(itemList.get(position).getTxnRef(), position));

        // The focus flag b is ignored, so the listener fires both when focus is gained and when it
        // is lost.
        holder.itemView.setOnFocusChangeListener((view, b) -> onItemSelectedListener.onItemSelect(holder, itemList.get(position), position));

        TransactionHistoryItem item = this.itemList.get(position);
        // Shows a two-digit number from 1: position 0 gives "01", 8 gives "09", 9 gives "10".
        if (position+1 < 10) {
            holder.tvSno.setText("0"+(position+1));
        } else {
            holder.tvSno.setText(""+(position+1));
        }
        // Concatenating with an empty string makes a String, so a null value shows as the text
        // null.
        holder.tvPackageName.setText(""+item.getName());
        holder.tvPackagePrice.setText(item.getPriceMessage());
        holder.tvDiscount.setText(""+item.getPercentDiscount());
        holder.tvPackagePriceNew.setText(item.getAmountMessage());
        // The pattern puts the time on the first line and the date on the second.
        holder.tvCreatedDate.setText(item.getTimeFormat(item.getCreatedDate(), "HH:mm-\ndd/MM/yyyy"));

        // The span starts at the length of txnRef, which is the newline, so only the status line
        // is coloured: with txnRef "AB12" the colour covers index 4 to the end.
        Spannable tvPaymentCodeSpannableString = new SpannableString(item.getTxnRef()+"\n"+item.getStatusMessage());
        // Pending is checked first, and success only when not pending; any other state gets the
        // error colour.
        if (item.isPendingTxn()) {
            tvPaymentCodeSpannableString.setSpan(new ForegroundColorSpan(Color.GRAY), item.getTxnRef().length(), tvPaymentCodeSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if(item.isSuccessTxn()){
            tvPaymentCodeSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccentVariant)), item.getTxnRef().length(), tvPaymentCodeSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            tvPaymentCodeSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tv_error)), item.getTxnRef().length(), tvPaymentCodeSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvPaymentCode.setText(tvPaymentCodeSpannableString);


        holder.tvMethod.setText(""+item.getServiceName());

         // A renting transaction shows a dash in both date cells.
         if (item.isRentingTxn()) {
             setEmptyDate(holder.tvExpiredDate);
             setEmptyDate(holder.tvNextCharge);
         } else {
             // a recurring value of 1 marks an auto-renewing subscription
             if (item.getRecurring() != null && 1 == item.getRecurring()) {
                 setEmptyDate(holder.tvExpiredDate);
                 setValidDate(holder.tvNextCharge, item.getTimeFormat(item.getNextRecurringDate(), "dd/MM/yyyy"));
             } else {

                 // A null recurring value or any value other than 1 shows the expiry date and
                 // leaves the next charge as a dash.
                 setEmptyDate(holder.tvNextCharge);
                 setValidDate(holder.tvExpiredDate, item.getTimeFormat(item.getExpiryDate(), "dd/MM/yyyy"));
             }
        }

    }

    /**
     * Both text and alignment are set on every bind, because a recycled row may still carry the
     * other alignment from an earlier item.
     */
    private void setEmptyDate(TextView textView) {

            textView.setText("-");
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    private void setValidDate(TextView textView, String date) {

            textView.setText(date);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it reflects the latest setItems call.
        return itemList.size();

    }



    public interface OnItemSelectedListener {
        /**
         * adapterPosition is the position captured when the row was bound.
         */
        void onItemSelect(MyViewHolder holder, TransactionHistoryItem item, int adapterPosition);
    }
    public interface OnItemClicked {
        /**
         * path receives the clicked item's txnRef.
         */
        void onItemClicked(String path, int position);
    }
}
