/*
 * Registers a provider's view states on a StateLayout and relays clicks on that layout to a
 * listener, together with the state currently shown. The constructor adds the provider's states to
 * the layout. After that, showState and getState look a state up in the layout by its integer
 * type. The listener field is read inside the click handler, so a listener set after construction
 * still receives clicks.
 */
package com.calnolor.view.statelayout;

import android.view.View;

import com.calnolor.view.statelayout.state.StateProvider;
import com.calnolor.view.statelayout.state.ViewState;

import java.util.List;

public class StateChangeSource {

    protected StateLayout stateLayout;

    public StateChangeSource(StateLayout stateLayout, StateProvider provider) {
        if (stateLayout == null) {
            throw new NullPointerException("StateLayout can not be null !");
        }

        // The click handler skips the callback when no listener is set or when the layout reports
        // no showing state.
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ViewState viewState = stateLayout.getShowingViewState();
                    if (viewState != null) {
                        listener.onStateChanged(StateChangeSource.this, viewState);
                    }
                }
            }
        });
        this.stateLayout = stateLayout;
        addStates(stateLayout, provider.getStates());
    }

    /**
     * Unchecked cast to whatever type the caller assigns it to, so asking for the wrong subclass
     * fails with ClassCastException at the call site.
     */
    public <T extends ViewState> T getState(int type) {
        return (T) stateLayout.getViewState(type);
    }

    protected void addStates(StateLayout stateLayout, List<ViewState> states) {
        for (ViewState viewState : states) {
            stateLayout.addViewState(viewState);
        }
    }

    private OnStateChangedListener listener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(StateChangeSource source, ViewState viewState);
    }

    public void showState(int type) {
        stateLayout.showViewState(type);
    }

}
