/*
 * Lists restaurants with a localized, shortened name and address, a logo, a waiting-time label,
 * and buttons for favourite, call, directions and gallery. Binding fills the text and logo, then
 * setHolderIcons reloads every restaurant from MySQLiteHelper to mark favourites and wires the
 * icon buttons. Starring toggles the model's fav flag and subscribes or unsubscribes through a
 * MainMV built from the hosting activity's application. filterName and reset refill the
 * constructor's list in place, and row taps go to the ClickOnItem listener.
 */
package com.app.restune.ui.adpaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.restune.Database.MySQLiteHelper;
import com.app.restune.R;
import com.app.restune.model.Restaurant;
import com.app.restune.modelview.MainMV;
import com.app.restune.repository.local.prefs.SharedPrefs;
import com.app.restune.ui.fragments.GalleryFragment;
import com.app.restune.utils.AppConstants;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.myViewHoder> {
    ArrayList<Restaurant> restaurants;
    Context mContext;
    ClickOnItem click;
    String userLang;
    MainMV mainMV;
    MySQLiteHelper mySQLiteHelper;
    /**
     * Replaced on every setHolderIcons call by a fresh list from the database helper.
     */
    ArrayList<Restaurant> restaurantstDB = new ArrayList<>();
    private static final String TAG = "RestaurantAdapter";

    public RestaurantAdapter(ArrayList<Restaurant> restaurants, Context mContext) {
        this.restaurants = restaurants;
        this.mContext = mContext;
        userLang = SharedPrefs.getUserLang(mContext);
        // The context must be an Activity, because it is cast here and again when navigating to
        // the gallery. The MainMV built here is a separate instance from any obtained through a
        // ViewModel provider.
        mainMV = new MainMV(((Activity) mContext).getApplication());
    }

    /**
     * Matches newText, ignoring case, first against the English name and then against the Arabic
     * name, adding each restaurant at most once; an empty newText keeps all. The adapter's list is
     * cleared first, so restaurantList must be a different list object.
     */
    public void filterName(ArrayList<Restaurant> restaurantList, String newText) {
        restaurants.clear();
        for (int i = 0; i < restaurantList.size(); i++) {
            if (restaurantList.get(i).getName().toLowerCase().contains(newText.toLowerCase())) {
                restaurants.add(restaurantList.get(i));
            } else if (restaurantList.get(i).getName_ar().toLowerCase().contains(newText.toLowerCase()))
                restaurants.add(restaurantList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing comes first, so the argument must not be the adapter's own list.
     */
    public void reset(ArrayList<Restaurant> restaurantList) {
        restaurants.clear();
        restaurants.addAll(restaurantList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public myViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurent, parent, false);
        return new myViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHoder hoder, int i) {
        Log.e("onBindViewHolder: ", restaurants.get(i).toString());
        // Text longer than 40 characters is cut to its first 40 and followed by four dots, so a
        // 55-character address shows as 44 characters. A language other than English or Arabic
        // falls to the last branch, which shows the full Arabic text.
        if (userLang.equalsIgnoreCase(AppConstants.ENGLISH) && restaurants.get(i).getAddress().length() > 40) {
            hoder.tvDesc.setText(new StringBuilder(restaurants.get(i).getAddress().substring(0, 40)).append("....").toString());
        } else if (userLang.equalsIgnoreCase(AppConstants.ARABIC) && restaurants.get(i).getAddress_ar().length() > 40) {
            hoder.tvDesc.setText(new StringBuilder(restaurants.get(i).getAddress_ar().substring(0, 40)).append("....").toString());
        } else
            hoder.tvDesc.setText(userLang.equalsIgnoreCase(AppConstants.ENGLISH) ? restaurants.get(i).getAddress() : restaurants.get(i).getAddress_ar());

        if (userLang.equalsIgnoreCase(AppConstants.ENGLISH) && restaurants.get(i).getName().length() > 40) {
            hoder.tvName.setText(new StringBuilder(restaurants.get(i).getName().substring(0, 40)).append("....").toString());
        } else if (userLang.equalsIgnoreCase(AppConstants.ARABIC) && restaurants.get(i).getName_ar().length() > 40) {
            hoder.tvName.setText(new StringBuilder(restaurants.get(i).getName_ar().substring(0, 40)).append("....").toString());
        } else
            hoder.tvName.setText(userLang.equalsIgnoreCase(AppConstants.ENGLISH) ? restaurants.get(i).getName() : restaurants.get(i).getName_ar());

        hoder.setHolderIcons(i, restaurants.get(i).getWaitingRate(), restaurants.get(i).getMobile(), restaurants.get(i).get_long(), restaurants.get(i).getLat());

        // A null logo gets a built-in icon chosen by isTruck: 0 for a restaurant, 1 for a food
        // truck. Any other isTruck value, or a non-null logo, loads getLogoUrl.
        if (restaurants.get(i).getLogo() == null && restaurants.get(i).getIsTruck() == 0) {
            Picasso.get().load(R.drawable.ic_restaurant).into(hoder.ivRest);
        } else if (restaurants.get(i).getLogo() == null && restaurants.get(i).getIsTruck() == 1) {
            Picasso.get().load(R.drawable.ic_food_track).into(hoder.ivRest);
        } else {
            Picasso.get().load(restaurants.get(i).getLogoUrl()).into(hoder.ivRest);
        }

        // The lambda captures the bind position i and reads the list at that index at tap time.
        hoder.itemView.setOnClickListener(view -> {
            if (click != null) {
                click.restDetail(restaurants.get(i));
            }
        });

        // Holders are recycled, so the gallery icon is hidden explicitly when there are no slides.
        if (restaurants.get(i).getSlides_count() == 0) {
            hoder.iv_gallery.setVisibility(View.GONE);
        } else {
            hoder.iv_gallery.setVisibility(View.VISIBLE);
            hoder.iv_gallery.setOnClickListener(view -> {

                Bundle bundle = new Bundle();
                // The gallery receives the restaurant id under the key "restId".
                bundle.putInt("restId", restaurants.get(i).getId());

                // navigate() also hands the bundle on as the gallery's arguments.
                GalleryFragment.getInstance(bundle);
                Navigation.findNavController((Activity) mContext, R.id.my_nav_host_fragment).navigate(R.id.galleryFragment, bundle);

            });
        }

    }

    public void setClick(ClickOnItem click) {
        this.click = click;
    }


    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    public class myViewHoder extends RecyclerView.ViewHolder {
        ImageView ivRest;

        TextView tvName, tvDesc, tv_timer;
        ImageView iv_gallery;
        ImageView ivNotification, ivDirection, ivTime, ivCall;

        public myViewHoder(@NonNull View itemView) {
            super(itemView);
            ivRest = itemView.findViewById(R.id.ivRest);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tv_timer = itemView.findViewById(R.id.tv_timer);
            iv_gallery = itemView.findViewById(R.id.iv_gallery);
            ivNotification = itemView.findViewById(R.id.iv_notification);
            ivDirection = itemView.findViewById(R.id.iv_direction);
            ivTime = itemView.findViewById(R.id.iv_time);
            ivCall = itemView.findViewById(R.id.iv_call);
            iv_gallery = itemView.findViewById(R.id.iv_gallery);
        }


        private void setHolderIcons(final int pos, float waitingRate, String call, String lng, String lat) {
            mySQLiteHelper = new MySQLiteHelper(mContext);


            // Maps the waiting rate to a label by range. 0 shows a question mark, the Arabic one
            // for Arabic users. Limits of 5, 10, 20, 30 and 40 pick five through forty, and
            // anything above 40 picks fifty. For example, 12.5 falls in (10, 20] and shows twenty.
            // A negative rate matches no branch, so the label keeps its earlier text.
            if (waitingRate == 0) {
                if (SharedPrefs.getUserLang(mContext).equalsIgnoreCase(AppConstants.ARABIC)) {
                    tv_timer.setText("؟");
                } else
                    tv_timer.setText("?");
            } else if (waitingRate > 0 && waitingRate <= 5) {
                tv_timer.setText(R.string.five);
            } else if (waitingRate > 5 && waitingRate <= 10) {
                tv_timer.setText(R.string.ten);
            } else if (waitingRate > 10 && waitingRate <= 20) {
                tv_timer.setText(R.string.twenty);
            } else if (waitingRate > 20 && waitingRate <= 30) {
                tv_timer.setText(R.string.thirty);
            } else if (waitingRate > 30 && waitingRate <= 40) {
                tv_timer.setText(R.string.forty);
            } else if (waitingRate > 40) {
                tv_timer.setText(R.string.fifty);
            }


            restaurantstDB.clear();
            restaurantstDB = mySQLiteHelper.getAllResturant();

            // Mark restaurants saved locally as favourites
            if (restaurantstDB != null && restaurantstDB.size() > 0) {
                Log.d(TAG, "setHolderIcons:size " + restaurantstDB.size());

                for (Restaurant restaurant : restaurantstDB) {
                    // A saved restaurant matches only when both the id and the English name are
                    // equal. A match sets the model's fav flag to 1, and the flag stays set on
                    // that model for later binds.
                    if (restaurant.getId() == restaurants.get(pos).getId() && restaurant.getName().equals(restaurants.get(pos).getName())) {
                        Log.d(TAG, "setHolderIcons: " + restaurant.getName() + "||" + restaurants.get(pos).getName());
                        ivNotification.setImageResource(R.drawable.ic_star_fill);
                        restaurants.get(pos).setIsFav(1);

                    }
                }
            }

            // The icon follows the model's flag rather than the loop, so a restaurant starred by a
            // tap still shows filled even if it is not in the database.
            if (restaurants.get(pos).getIsFav() == 0) {
                ivNotification.setImageResource(R.drawable.ic_star);
            } else {
                ivNotification.setImageResource(R.drawable.ic_star_fill);
            }


            ivNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Tada animation plays once, for 700 ms, on every tap.
                    YoYo.with(Techniques.Tada).duration(700).repeat(0).playOn(itemView.findViewById(R.id.iv_notification));
                    // Flips the flag and the icon together, calling subscribe when starring and
                    // stopSubscribe when unstarring. A flag other than 0 or 1 makes the tap only
                    // animate.
                    if (restaurants.get(pos).getIsFav() == 0) {
                        ivNotification.setImageResource(R.drawable.ic_star_fill);
                        restaurants.get(pos).setIsFav(1);
                        mainMV.subscribe(restaurants.get(pos));
                    } else if (restaurants.get(pos).getIsFav() == 1) {
                        ivNotification.setImageResource(R.drawable.ic_star);
                        restaurants.get(pos).setIsFav(0);
                        mainMV.stopSubscribe(restaurants.get(pos));
                    }
                }
            });

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number must have at least four characters. ACTION_DIAL opens the dialer
                    // with the number filled in rather than placing the call, so it needs no call
                    // permission.
                    if (call != null && !call.isEmpty() && call.length() >= 4) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + call));
                        itemView.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.no_phone, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            ivDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both coordinates must be non-null. The geo URI puts latitude first, then
                    // longitude, and uses the pair both as the map position and as the query.
                    if (lng != null && lat != null) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));

                        // The explicit class name makes the intent resolve only to the Google Maps
                        // app, so that app must be installed.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, R.string.no_location, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    public interface ClickOnItem {
        void restDetail(Restaurant restaurant);
    }

}
