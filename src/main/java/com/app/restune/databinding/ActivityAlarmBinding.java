/*
 * Holds the views of the alarm screen's layout: an item list, a toolbar, a title text and a video
 * view. Each is found by id under the root once, in the constructor, after BaseBinding has tagged
 * the root. A field is null when the layout lacks that id.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.R;

/**
 * Binding of layout/activity_alarm, as the data binding compiler gives it.
 */
public class ActivityAlarmBinding extends BaseBinding {
    public final RecyclerView reItems;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final VideoView videoView;

    public ActivityAlarmBinding(DataBindingComponent component, View root) {
        super(component, root);
        reItems = root.findViewById(R.id.reItems);
        toolbar = root.findViewById(R.id.toolbar);
        tvTitle = root.findViewById(R.id.tvTitle);
        videoView = root.findViewById(R.id.videoView);
    }
}
