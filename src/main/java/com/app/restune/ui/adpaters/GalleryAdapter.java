/*
 * Shows a list of slide images and opens a full-screen dialog with an image's URL when it is
 * tapped. Each URL is built from the image_url string resource plus the slide's image path, and
 * Picasso loads it. The adapter keeps the list it was constructed with, and reset refills that
 * list in place with only active slides before redrawing. Tapping needs the fragment manager
 * passed to the constructor.
 */
package com.app.restune.ui.adpaters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;
import com.app.restune.model.SlideModel.Slide;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.fragments.FullScreenDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context mContext;
    String userLang;
    ProgressBar progressBar = null;
    private List<Slide> slideList;

    FragmentManager manager = null;

    public GalleryAdapter(List<Slide> slideList, Context mContext, FragmentManager manager) {
        this.slideList = slideList;
        this.mContext = mContext;
        userLang = SharedPrefs.getUserLang(mContext);
        this.manager = manager;

    }

    @NonNull
    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, null, false);
        return new GalleryAdapter.GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryAdapter.GalleryViewHolder holder, int position) {

        // Each bind starts with the spinner shown and the image hidden, because holders are
        // recycled from earlier rows. Only a successful load swaps the two, so after a failed load
        // the spinner stays visible.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.iv_gallery.setVisibility(View.GONE);

        // The same concatenated URL is loaded here and handed to the dialog on tap, so both show
        // the same file.
        String url = mContext.getString(R.string.image_url) + slideList.get(position).getImage();
        Log.v("sliders", slideList.get(position).getImage());
        Picasso.get().load(url)
                .into(holder.iv_gallery, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.iv_gallery.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

        holder.iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog reads the URL under the key "url" in its arguments and is shown
                // through a new transaction on the supplied manager.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);

                FullScreenDialog fullScreenDialog = new FullScreenDialog();
                fullScreenDialog.setArguments(bundle);
                fullScreenDialog.show(manager.beginTransaction(), FullScreenDialog.TAG);
            }
        });

    }

    @Override
    public int getItemCount() {
        return slideList.size();
    }


    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_gallery;
        ImageButton cancel_button;
        ProgressBar progressBar;


        public GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_gallery = itemView.findViewById(R.id.iv_gallery);
            progressBar = itemView.findViewById(R.id.progressBar);

        }
    }

    /**
     * Filters in place: the adapter's own list is cleared first, so passing that same list in
     * would empty it. For example, three slides with active flags 1, 0 and 1 leave two rows, and
     * an empty input leaves none.
     */
    public void reset(List<Slide> slideModelList) {
        slideList.clear();
        if (slideModelList.size() != 0) {
            for (Slide slideModel : slideModelList) {
                if (slideModel.getActive() == 1) {
                    slideList.add(slideModel);
                }
            }
        }
        notifyDataSetChanged();
    }

}
