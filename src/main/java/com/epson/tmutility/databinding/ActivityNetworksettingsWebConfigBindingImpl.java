/*
 * Connects the web-config network settings layout to code: the root LinearLayout and a ListView
 * are looked up once at construction and handed to the base class. A webConfig variable can be
 * set, but no view reads it, and executeBindings only clears the dirty flags. invalidateAll,
 * executeBindings and hasPendingBindings share mDirtyFlags under the instance lock.
 */
package com.epson.tmutility.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.epson.tmutility.R;

public class ActivityNetworksettingsWebConfigBindingImpl extends ActivityNetworksettingsWebConfigBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Puts the list view in slot 1 of the bindings array; slot 0 is the root layout, which is
        // why mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.web_config_list_view, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNetworksettingsWebConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityNetworksettingsWebConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, so onFieldChange never has a field to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. Any nonzero value makes hasPendingBindings return true until
                // executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: webConfig variable id
        if (1 == variableId) {
            setWebConfig((com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWebConfig(@Nullable com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData WebConfig) {
        // Only stores the reference: no dirty bit is set, so a rebind has nothing from it to
        // apply.
        this.mWebConfig = WebConfig;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
