/*
 * Maps a layout resource id to the binding class for that layout, and DataBindingUtil asks it when
 * it inflates a layout or sets a content view. Each of the twelve listed layouts gets a new
 * binding built over the given root. That binding's constructor looks up its views under the root,
 * so the root must be the inflated view of the same layout.
 */
package androidx.databinding;

import android.view.View;

import com.app.restune.R;
import com.app.restune.databinding.*;

/**
 * The mapper that DataBindingUtil creates: the binding class of each layout of the app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any id not listed falls to default and yields null. BaseActivity and BaseFragment call
        // methods on the binding at once, so each layout they load needs a case here.
        switch (layoutId) {
            case R.layout.activity_splash:
                return new ActivitySplashBinding(component, view);
            case R.layout.activity_alarm:
                return new ActivityAlarmBinding(component, view);
            case R.layout.activity_main:
                return new ActivityMainBinding(component, view);
            case R.layout.activity_bar_code:
                return new ActivityBarCodeBinding(component, view);
            case R.layout.fragment_home:
                return new FragmentHomeBinding(component, view);
            case R.layout.fragment_fav:
                return new FragmentFavBinding(component, view);
            case R.layout.fragment_gallery:
                return new FragmentGalleryBinding(component, view);
            case R.layout.fragment_info:
                return new FragmentInfoBinding(component, view);
            case R.layout.fragment_my_orders:
                return new FragmentMyOrdersBinding(component, view);
            case R.layout.fragment_rest_orders:
                return new FragmentRestOrdersBinding(component, view);
            case R.layout.fragment_local_order:
                return new FragmentLocalOrderBinding(component, view);
            case R.layout.fragment_map:
                return new FragmentMapBinding(component, view);
            default:
                return null;
        }
    }

    /**
     * Layouts with several root views are not mapped: this always yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
