/*
 * Contract for supplying the view states that StateChangeSource registers on a layout.
 */
package com.calnolor.view.statelayout.state;

import java.util.List;

public interface StateProvider {
    List<ViewState> getStates();
}
