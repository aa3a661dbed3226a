/*
 * Holds the fragment_info layout's two buttons, btnEmail and btnWeb, each found once by id under
 * the root at construction. A button is null if its id is missing.
 */
package com.app.restune.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;

import com.app.restune.R;

/**
 * Binding of layout/fragment_info, as the data binding compiler gives it.
 */
public class FragmentInfoBinding extends BaseBinding {
    public final Button btnEmail;
    public final Button btnWeb;

    public FragmentInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnEmail = root.findViewById(R.id.btnEmail);
        btnWeb = root.findViewById(R.id.btnWeb);
    }
}
