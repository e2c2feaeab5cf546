/*
 * Base fragment whose view is inflated from a layout id that a subclass supplies through
 * loadLayoutResource in onCreateInit, before onCreateView runs. After inflation, onLoadedLayout
 * receives the root view and then initialize runs, so view lookups happen before initialization.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

public abstract class SLayoutFragment extends Fragment {
    private int layoutResourceId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateInit();
    }
    public abstract void onCreateInit();
    public abstract void onLoadedLayout(View fragmentView);
    public abstract void initialize();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView=inflater.inflate(layoutResourceId,container,false);
        onLoadedLayout(fragmentView);
        initialize();
        return fragmentView;
    }
    public void loadLayoutResource(@LayoutRes int layoutResourceId){
        this.layoutResourceId=layoutResourceId;
    }
    public int getRootContainerId(){
        return IdentifierUtil.getId("root_container");
    }
}
