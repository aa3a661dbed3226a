/*
 * Builds a bottom sheet that summarises one Restaurant: its name and address in the stored user
 * language, a logo or type icon, a waiting-time label, and action icons. setupDialog inflates and
 * fills the views, then calls setHolderIcons. setHolderIcons sets the timer, reads saved
 * restaurants from SQLite to mark a favourite, and wires the star, call and direction icons. The
 * gallery icon and a tap on the sheet both dismiss it and move the nav host to another screen. The
 * favourite flag is changed on the Restaurant object the caller passed in.
 */
package com.app.restune.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.R;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.fragments.GalleryFragment;
import com.app.restune.ui.fragments.RestOrdersFragment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BottomSheetDialog extends BottomSheetDialogFragment {
    ImageView  ivRest,ivNotification, ivDirection, ivTime,iv_gallery, ivCall;
    TextView tvName, tv_timer, tvDesc;
    String userLang;
    /**
     * Replaced by the SQLite list in setHolderIcons and used only to find whether this restaurant
     * is saved.
     */
    ArrayList<Restaurant> restaurantstDB = new ArrayList<>();
    MySQLiteHelper mySQLiteHelper;
    MainMV mainMV;
    Boolean isFav = false;
    /**
     * Same object the caller passed; the setIsFav calls change it in place, so the caller sees the
     * new flag.
     */
    Restaurant restaurant;
/**
 * Must be an Activity: setHolderIcons casts it to get the Application, and the gallery click casts
 * it to find the nav controller.
 */
Context context;

     /**
      * The language is read once here, so a language change while the sheet exists does not
      * re-pick the text fields.
      */
     public BottomSheetDialog(Context context, Restaurant restaurant) {
         this.restaurant = restaurant;
         this.context = context;
         userLang = SharedPrefs.getUserLang(context);
     }

     @SuppressLint("RestrictedApi")
     @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with a null parent and set as the dialog content only at the end of
        // setupDialog, after every view is filled.
        View contentView = View.inflate(getContext(), R.layout.item_bottom_sheet, null);
        ivRest = contentView.findViewById(R.id.ivRest);
        tvName = contentView.findViewById(R.id.tvName);
        tvDesc = contentView.findViewById(R.id.tvDesc);
        tv_timer = contentView.findViewById(R.id.tv_timer);
        iv_gallery = contentView.findViewById(R.id.iv_gallery);
        ivNotification = contentView.findViewById(R.id.iv_notification);
        ivDirection = contentView.findViewById(R.id.iv_direction);
        ivTime = contentView.findViewById(R.id.iv_time);
        ivCall = contentView.findViewById(R.id.iv_call);


        // Tapping anywhere on the sheet body dismisses it before navigating to the orders screen;
        // the bundle with restaurantId goes to getInstance, not to navigate.
        contentView.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putInt("restaurantId",restaurant.getId());
            RestOrdersFragment.getInstance(b);
            dialog.dismiss();
            Navigation.findNavController(getActivity(),R.id.my_nav_host_fragment)
                    .navigate(R.id.showRestOrders);
        });


        // Uses the key restId, unlike restaurantId above, and passes the bundle both to
        // getInstance and as the navigate arguments.
        iv_gallery.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("restId", restaurant.getId());
            GalleryFragment.getInstance(bundle);
            dialog.dismiss();
            Navigation.findNavController((Activity)context,R.id.my_nav_host_fragment).navigate(R.id.galleryFragment, bundle);
        });

        // Text longer than 40 characters is cut to its first 40 plus four dots, so a 55-character
        // address shows as 44 characters. A language other than en or ar falls to the last branch
        // and shows the Arabic field uncut.
        if (userLang.equalsIgnoreCase(AppConstants.ENGLISH)
                &&restaurant.getAddress().length() > 40) {
            tvDesc.setText(restaurant.getAddress().substring(0, 40) + "....");
        } else if (userLang.equalsIgnoreCase(AppConstants.ARABIC)
                &&restaurant.getAddress_ar().length() > 40) {
            tvDesc.setText(restaurant.getAddress_ar().substring(0, 40) + "....");
        } else
            tvDesc.setText(userLang.equalsIgnoreCase(AppConstants.ENGLISH) ? restaurant.getAddress() : restaurant.getAddress_ar());

        if (userLang.equalsIgnoreCase(AppConstants.ENGLISH)
                &&restaurant.getName().length() > 40) {
            tvName.setText(restaurant.getName().substring(0, 40) + "....");
        } else if (userLang.equalsIgnoreCase(AppConstants.ARABIC)
                &&restaurant.getName_ar().length() > 40) {
            tvName.setText(restaurant.getName_ar().substring(0, 40) + "....");
        } else
            tvName.setText(userLang.equalsIgnoreCase(AppConstants.ENGLISH) ?restaurant.getName() : restaurant.getName_ar());

        // A missing logo picks a bundled icon by the truck flag. A logo that is present, or a null
        // logo with a flag other than 0 or 1, loads getLogoUrl instead.
        if (restaurant.getLogo() == null && restaurant.getIsTruck()==0) {
           Picasso.get().load(R.drawable.ic_restaurant).into(ivRest);
        } else  if (restaurant.getLogo() == null && restaurant.getIsTruck()==1){
            Picasso.get().load(R.drawable.ic_food_track).into(ivRest);
        }
        else {
           Picasso.get().load(restaurant.getLogoUrl()).into(ivRest);
        }

        // Only the exact string "0" hides the call icon; a null or empty number still shows it and
        // is handled by the toast in the click listener.
        if ("0".equals(restaurant.getMobile())){
            ivCall.setVisibility(View.GONE);
        }


        setHolderIcons(context,restaurant,restaurant.getWaitingRate());
        dialog.setContentView(contentView);

    }


    /**
     * A new helper and view model are created on each call, and the cast needs an Activity
     * context.
     */
    private void setHolderIcons(Context context, Restaurant restaurant, float waiting_rate) {
        mySQLiteHelper = new MySQLiteHelper(context);
        mainMV = new MainMV(((Activity) context).getApplication());
         // A rate of 0 shows a question mark, the Arabic one for ar; negative rates match no
         // branch and leave the layout's text.
         if (waiting_rate == 0) {
             tv_timer.setText(SharedPrefs.getUserLang(context).equalsIgnoreCase(AppConstants.ARABIC)?"؟":"?");

        }
        // Upper bounds are inclusive: 5 shows five, 12.5 shows twenty, and anything above 40 shows
        // fifty.
        if (waiting_rate > 0 && waiting_rate <= 5) {
            tv_timer.setText(R.string.five);
        } else if (waiting_rate > 5 && waiting_rate <= 10) {
            tv_timer.setText(R.string.ten);
        } else if (waiting_rate > 10 && waiting_rate <= 20) {
            tv_timer.setText(R.string.twenty);
        } else if (waiting_rate > 20 && waiting_rate <= 30) {
            tv_timer.setText(R.string.thirty);
        } else if (waiting_rate > 30 && waiting_rate <= 40) {
            tv_timer.setText(R.string.forty);
        } else if (waiting_rate > 40) {
            tv_timer.setText(R.string.fifty);
        }


        // Any saved row with the same id fills the star and sets isFav to 1. With no match, the
        // star keeps the layout icon and the flag keeps the value the restaurant came with.
        restaurantstDB = mySQLiteHelper.getAllResturant();
        if (restaurantstDB!=null){
            for (Restaurant res:restaurantstDB) {
                if (res.getId() == restaurant.getId()){
                    ivNotification.setImageResource(R.drawable.ic_star_fill);
                    restaurant.setIsFav(1);
                }
            }
        }

        // Toggles only between 0 and 1, changing the icon, the shared flag and the subscription
        // together; any other flag value makes the tap do nothing.
        ivNotification.setOnClickListener(v -> {
            if (restaurant.getIsFav() == 0) {
                ivNotification.setImageResource(R.drawable.ic_star_fill);
                restaurant.setIsFav(1);
                mainMV.subscribe(restaurant);
            } else if (restaurant.getIsFav() == 1) {
                ivNotification.setImageResource(R.drawable.ic_star);
                restaurant.setIsFav(0);
                mainMV.stopSubscribe(restaurant);
            }


        });

        ivCall.setOnClickListener(v -> {
            if (restaurant.getMobile() == null || restaurant.getMobile().isEmpty())
                Toast.makeText(context, R.string.no_phone, Toast.LENGTH_SHORT).show();
            else {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:" + restaurant.getMobile()));
                context.startActivity(dial);
            }
        });
        ivDirection.setOnClickListener(v -> {
            if (restaurant.get_long() == null || restaurant.getLat() == null)
                Toast.makeText(context, R.string.no_location, Toast.LENGTH_SHORT).show();
            else {
                // The geo URI repeats the coordinates in q so the map drops a pin there, e.g.
                // geo:24.7,46.6?q=24.7,46.6.
                String uri = "geo:" + restaurant.getLat() + "," + restaurant.get_long() + "?q=" + restaurant.getLat() + "," + restaurant.get_long();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // Naming the Maps activity sends the intent only to that app instead of letting
                // the system offer a chooser.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                context.startActivity(intent);
            }
        });



    }

}
