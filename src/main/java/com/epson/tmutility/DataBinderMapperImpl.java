/*
 * Connects the network-settings web-config layout to its data-binding class. getDataBinder turns
 * the layout id into an internal index, checks the root view's tag and builds the binding;
 * getLayoutId maps a tag back to the layout id, and convertBrIdToString maps BR ids 0 and 1 to
 * their names. Unknown layouts, tags or ids give null or 0 rather than an error.
 */
package com.epson.tmutility;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.epson.tmutility.databinding.ActivityNetworksettingsWebConfigBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private final static int INTERNAL_LAYOUT_ACTIVITYNETWORKSETTINGSWEBCONFIG = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_networksettings_web_config, INTERNAL_LAYOUT_ACTIVITYNETWORKSETTINGSWEBCONFIG);

    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        // SparseIntArray.get returns 0 for a missing key, so any layout id other than the one
        // registered skips to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case INTERNAL_LAYOUT_ACTIVITYNETWORKSETTINGSWEBCONFIG: {
                    // The tag must match exactly; a view with any other tag for this layout throws
                    // instead of returning null.
                    if ("layout/activity_networksettings_web_config_0".equals(tag)) {
                        return new ActivityNetworksettingsWebConfigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_networksettings_web_config is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
    {
        // For a registered layout the first view must carry a tag, but this method returns null on
        // every path.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag with no entry yields 0, the same as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0 and 1.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The lookup tables sit in nested classes, so each is built only when its lookup is first
     * used.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);
        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "webConfig");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);
        static {
            sKeys.put("layout/activity_networksettings_web_config_0", R.layout.activity_networksettings_web_config);
        }
    }
}
