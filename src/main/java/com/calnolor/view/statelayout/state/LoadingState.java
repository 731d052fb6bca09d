/*
 * Loading view state whose view is just the inflated loading layout, with no child views kept for
 * later updates.
 */
package com.calnolor.view.statelayout.state;

import android.view.View;
import android.view.ViewGroup;

import com.calnolor.view.statelayout.R;

public class LoadingState extends ViewState {

    public LoadingState(int type) {
        super(type);
    }

    @Override
    protected View createView(ViewGroup container) {
        return inflateLayout(container, R.layout.stl_loading_layout);
    }

}
