/*
 * Renders categories as tappable tags, with one highlighted at a time. reset replaces the contents
 * with an extra "All" entry at index 0, followed by the given categories. Each tap first reports
 * the position and category to the optional Actions listener, then moves the highlight and rebinds
 * every row. The tag text follows the language stored in SharedPrefs: the Arabic name when it
 * equals AppConstants.ARABIC, otherwise the English name.
 */
package com.app.restune.ui.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;
import com.app.restune.model.Category;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.utils.AppConstants;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    List<Category> categories;
    Context mContext;
    /**
     * Position of the highlighted tag; it starts at 0, which is the "All" entry once reset has
     * run.
     */
    int selectedIndex = 0;
    Actions mActions;
    public TagAdapter(List<Category> categories, Context mContext) {
        this.categories = categories;
        this.mContext = mContext;
    }

    public void setmActions(Actions mActions) {
        this.mActions = mActions;
    }

    public void reset(List<Category> categories){
        this.categories.clear();
        // The extra entry has only its names set, so a tap on it reaches the listener as
        // onClick(0, thatEntry).
        Category category = new Category();
        category.setNameAr("الكل");
        category.setNameEn("All");
        this.categories.add(0,category);
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null,false);
        return new TagViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // Each bind compares its position to selectedIndex: the selected row gets white text on
        // the selected background, and every other row gets black text on the plain one.
        holder.tvTag.setTextColor(mContext.getResources().getColor(selectedIndex != position ? R.color.colorBlack : R.color.colorWhite));
        holder.tvTag.setBackground(mContext.getResources().getDrawable(selectedIndex != position ? R.drawable.bg_tag_category : R.drawable.bg_tag_category_selected));
        holder.tvTag.setText(SharedPrefs.getUserLang(mContext).equals(AppConstants.ARABIC)? categories.get(position).getNameAr(): categories.get(position).getNameEn());
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActions != null){
                    mActions.onClick(position,categories.get(position));
                }
                selectedIndex = position;
                // All rows are rebound because the previously highlighted row must also be redrawn
                // as unselected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }
    }
    public interface Actions{
        void onClick(int pos,Category category);
    }
}
