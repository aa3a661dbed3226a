/*
 * Lists orders by number, each with a start-tracking button, and styles each row by status and
 * readiness. filterNumber and reset refill the list passed to the constructor in place and redraw.
 * A tap on the button goes to the ClickOnItem listener from setClick and also saves a status flag
 * in SharedPrefs.
 */
package com.app.restune.ui.adpaters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;
import com.app.restune.model.Order;
import com.app.restune.repository.local.prefs.SharedPrefs;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.myViewHoder> {
    ArrayList<Order> orders;
    Context mContext;
    ClickOnItem click;

    ArrayList<Integer> integers;

    String userLang;
    private static final String TAG = "OrdersAdapter";

    public void reset(ArrayList<Order> arrayList) {
        orders.clear();
        orders.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the orders whose number contains newText, ignoring case; an empty newText matches
     * every order. For example, "a1" keeps "A12" and "XA1" but not "A2". The adapter's list is
     * cleared first, so orderList must be a separate list, and every number must be non-null.
     */
    public void filterNumber(ArrayList<Order> orderList, String newText) {
        orders.clear();
        Log.v("newText", "....." + orderList.size());
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getNumber().toLowerCase().contains(newText.toLowerCase()))
                orders.add(orderList.get(i));
        }
        notifyDataSetChanged();
    }

    public OrdersAdapter(ArrayList<Order> orders, Context mContext) {
        this.orders = orders;
        this.mContext = mContext;
        userLang = SharedPrefs.getUserLang(mContext);
        Log.d(TAG, "OrdersAdapter:userLang " + userLang);
    }

    @NonNull
    @Override
    public myViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new myViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHoder holder, int position) {

        holder.tvOrderId.setText(orders.get(position).getNumber());

        holder.btnStartTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (click != null)
                    click.restDetail(orders.get(position));
                // Runs after the callback, and also when no listener is set.
                SharedPrefs.setStatus(mContext, true);
            }
        });

        // Status 1 disables the button and selects the tracked background; any other value enables
        // it and uses the plain background.
        if (orders.get(position).getStatus() == 1) {
            holder.btnStartTracking.setEnabled(false);
        } else {
            holder.btnStartTracking.setEnabled(true);
        }
        holder.layoutParent.setBackground(mContext.getResources().getDrawable(orders.get(position).getStatus() == 1 ? R.drawable.bg_order_layout_tracked : R.drawable.bg_order_layout));

        // This check runs after the status background is set, so an order with ready_at set always
        // ends with the cooking background. For example, status 1 with ready_at set shows that
        // background and the done icon, with no button. Each branch sets both views because
        // holders are recycled.
        if (orders.get(position).getReady_at() != null) {
            holder.layoutParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_order_layout_cooking));
            holder.done.setVisibility(View.VISIBLE);
            holder.btnStartTracking.setVisibility(View.GONE);

        } else {
            holder.btnStartTracking.setVisibility(View.VISIBLE);
            holder.done.setVisibility(View.GONE);
        }

    }

    public void setClick(ClickOnItem click) {
        this.click = click;
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class myViewHoder extends RecyclerView.ViewHolder {
        TextView tvOrderId;
        Button btnStartTracking;
        LinearLayout layoutParent;
        ImageView done;

        public myViewHoder(@NonNull View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            btnStartTracking = itemView.findViewById(R.id.btnStartTracking);
            layoutParent = itemView.findViewById(R.id.layoutParent);
            done = itemView.findViewById(R.id.done);
        }
    }

    public interface ClickOnItem {
        void restDetail(Order order);
    }

}
