/*
 * Supplies four new view states on each call to getStates, tagged with the type constants that
 * StateLayoutHelper uses to show and fetch them.
 */
package com.calnolor.view.statelayout.state;

import java.util.ArrayList;
import java.util.List;

public class DefaultStateProvider implements StateProvider {

    /**
     * Keep these values distinct, because callers select states by them.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NETWORKERROR = 4;

    @Override
    public List<ViewState> getStates() {
        ArrayList<ViewState> states = new ArrayList<ViewState>(4);
        states.add(new LoadingState(STATE_LOADING));
        states.add(new EmptyState(STATE_EMPTY));
        states.add(new ErrorState(STATE_ERROR));
        states.add(new NetworkErrorState(STATE_NETWORKERROR));
        return states;

    }

}
