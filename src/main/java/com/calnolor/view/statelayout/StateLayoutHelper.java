/*
 * Wrapper that registers the default loading, empty, error and network-error states and offers one
 * call per state. Messages for the error and empty states are set on their views after the state
 * is shown.
 */
package com.calnolor.view.statelayout;

import com.calnolor.view.statelayout.state.DefaultStateProvider;
import com.calnolor.view.statelayout.state.EmptyState;
import com.calnolor.view.statelayout.state.ErrorState;

public class StateLayoutHelper extends StateChangeSource {

    public StateLayoutHelper(StateLayout stateLayout) {
        super(stateLayout, new DefaultStateProvider());
    }

    public void showContent() {
        stateLayout.showContent();
    }

    /**
     * The state is shown before the message is set because setMessage writes to a text view that
     * ErrorState only finds once its view has been created.
     */
    public void showError(String str) {
        showState(DefaultStateProvider.STATE_ERROR);
        ErrorState errorState = getState(DefaultStateProvider.STATE_ERROR);
        errorState.setMessage(str);
    }

    public void showLoading() {
        showState(DefaultStateProvider.STATE_LOADING);
    }

    public void showEmpty() {
        showEmpty(R.string.stl_empty_text);
    }

    /**
     * Takes a string resource id, not text; the no-argument overload passes the default empty-text
     * resource.
     */
    public void showEmpty(int str) {
        showState(DefaultStateProvider.STATE_EMPTY);
        EmptyState emptyState = getState(DefaultStateProvider.STATE_EMPTY);
        emptyState.setMessage(str);
    }

}
