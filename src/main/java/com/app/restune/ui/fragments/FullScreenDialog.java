/*
 * Shows a single image full screen in a zoomable PhotoView, loaded by Picasso from the "url"
 * string argument. onCreate reads the argument and applies the full-screen dialog style.
 * onCreateView inflates the layout, starts the image load and makes the close button dismiss the
 * dialog. onStart then stretches the dialog window over the whole screen.
 */
package com.app.restune.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.app.restune.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

public class FullScreenDialog extends DialogFragment {
    public static String TAG = "FullScreenDialog";
    /**
     * Stays empty when there are no arguments or no "url" key, and then no image is loaded.
     */
    String path = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null){
            path = bundle.getString("url","");
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_custom_layout, container, false);

        PhotoView imageView =  v.findViewById(R.id.imageView);

        // Picasso refuses an empty path, so without an address the view stays empty.
        if (!path.isEmpty())
            Picasso.get()
                    .load(path)
                    .into(imageView);

        ImageButton ib_close_dialog = v.findViewById(R.id.btn_close);
        ib_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog that hosts this fragment.
                getDialog().dismiss();
            }
        });
        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists once the fragment has started, so the size is set here;
        // MATCH_PARENT in both directions makes the window fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
