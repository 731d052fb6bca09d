/*
 * Base for a layout state identified by an integer type, whose view is built on demand. Subclasses
 * supply createView and may override onViewCreated to look up child views. Both run only inside
 * getOrCreateView.
 */
package com.calnolor.view.statelayout.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewState {

    private int type;
    private View rootView;

    public ViewState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    protected abstract View createView(ViewGroup container);


    /**
     * Passes the container as parent so layout params apply, but attachToRoot is false, leaving
     * attachment to the caller.
     */
    protected View inflateLayout(ViewGroup container, int layoutResource) {
        return LayoutInflater.from(container.getContext()).inflate(layoutResource, container, false);
    }

    protected void onViewCreated(View view) {

    }

    // Creates the view once, on the first call with a non-null container, and caches it
    public View getOrCreateView(ViewGroup container) {
        // With a null container nothing is created, and the cached view is returned, which is null
        // if none was created yet.
        if (container != null && rootView == null) {
            View view = createView(container);
            onViewCreated(view);
            rootView = view;
        }
        return rootView;
    }
}
