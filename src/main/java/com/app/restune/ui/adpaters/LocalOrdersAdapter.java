/*
 * Lists locally tracked orders with the restaurant logo, a localized title and the creation time.
 * Taps are reported to a ClickOnItem listener set through setClick. A tap on the row calls
 * showRestrunt, and a tap on the delete button, which is shown only for status 1, calls
 * orderStopTraking. reset replaces the contents of the list passed to the constructor in place.
 */
package com.app.restune.ui.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;
import com.app.restune.model.Order;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.utils.AppConstants;
import com.app.restune.utils.DateOperations;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalOrdersAdapter extends RecyclerView.Adapter<LocalOrdersAdapter.myViewHoder> {

    List<Order> orders;
    Context mContext;
    ClickOnItem click;
    String userLang;
    DateOperations dateOperations;


    /**
     * The adapter's list is cleared before copying, so the argument must be a different list
     * object; passing the adapter's own list would leave it empty.
     */
    public void reset(List<Order> list) {
        orders.clear();
        orders.addAll(list);
        notifyDataSetChanged();
    }

    public LocalOrdersAdapter(List<Order> orders, Context mContext) {
        this.orders = orders;
        this.mContext = mContext;
        userLang = SharedPrefs.getUserLang(mContext);
        dateOperations = new DateOperations(mContext);

    }

    @NonNull
    @Override
    public myViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_local_order, parent, false);
        return new myViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHoder holder, int position) {

        // The text is read as year-month-day hours:minutes:seconds in the device's default time
        // zone. If parsing fails, currentDate stays 0 and is still handed to setDate. A null value
        // only blanks the time.
        if (orders.get(position).getCreated_at()!=null){
            long currentDate=0;
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                Date d= simpleDateFormat.parse(orders.get(position).getCreated_at());
                currentDate = d.getTime();


            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tvTime.setText(dateOperations.setDate(currentDate));
        } else {
            holder.tvTime.setText("");
        }



        String restName = "";
        // Any language other than English, not only Arabic, picks the Arabic name.
        if (userLang.equalsIgnoreCase(AppConstants.ENGLISH)) {
             restName = orders.get(position).getRes_name();
        } else {
             restName = orders.get(position).getRes_name_ar();
        }

        // Name, two spaces, '#', number, for example "Grill  #17".
        holder.tvTitle.setText(String.format("%1$s  #%2$s", restName, orders.get(position).getNumber()));
        Picasso.get().load(orders.get(position).getResLogoUrl()).into(holder.ivLogo);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setClick can be called after rows are
                // bound; with no listener the tap does nothing. The order is looked up by the
                // position captured at bind time.
                if (click != null)
                    click.orderStopTraking(orders.get(position));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null)
                    click.showRestrunt(orders.get(position));
            }
        });

        // Both branches are needed because holders are recycled. INVISIBLE keeps the button's
        // space, so rows keep the same layout whatever their status.
        if (orders.get(position).getStatus()==1) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        }else {
            holder.btnDelete.setVisibility(View.INVISIBLE);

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
        TextView tvTitle,tvTime;
        Button btnDelete;
        ImageView ivLogo;

        public myViewHoder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            ivLogo = itemView.findViewById(R.id.ivLogo);
        }
    }

    public interface ClickOnItem {
        void orderStopTraking(Order order);

        void showRestrunt(Order order);
    }

}
