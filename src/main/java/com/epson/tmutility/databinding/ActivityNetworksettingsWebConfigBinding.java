/*
 * Gives the web config screen typed access to its inflated layout. The list view is fixed when the
 * binding is built, and the data shown is handed over through setWebConfig, which the subclass
 * implements.
 */
package com.epson.tmutility.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData;

/**
 * Binding of the layout activity_networksettings_web_config: its list view, and the web config
 * data as the layout's webConfig variable. ActivityNetworksettingsWebConfigBindingImpl binds it.
 */
public abstract class ActivityNetworksettingsWebConfigBinding extends ViewDataBinding {

    @NonNull
    public final ListView webConfigListView;

    @Nullable
    protected TMiWebConfigData mWebConfig;

    /**
     * bindingComponent, root and localFieldCount go to ViewDataBinding unchanged. Only the list
     * view is kept here.
     */
    protected ActivityNetworksettingsWebConfigBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, ListView webConfigListView) {
        super(bindingComponent, root, localFieldCount);
        this.webConfigListView = webConfigListView;
    }

    /**
     * Accepts null, as the annotation allows.
     */
    public abstract void setWebConfig(@Nullable TMiWebConfigData webConfig);
}
