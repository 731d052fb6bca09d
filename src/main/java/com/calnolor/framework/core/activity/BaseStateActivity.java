/*
 * Wraps the activity's content in a StateLayout, found by the stl_state_layout id or created
 * around the content view. It then attaches a StateLayoutHelper whose listener calls onStateRetry
 * for view state types 2, 3 and 4. Finally it builds the state observer from that helper and
 * exposes it through getObserver. Subclasses supply the reload in onStateRetry and may override
 * setupStateLayout or getObserver.
 */
package com.calnolor.framework.core.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.framework.core.R;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.ObserverProvider;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.ViewKt;
import com.calnolor.view.statelayout.StateChangeSource;
import com.calnolor.view.statelayout.StateLayout;
import com.calnolor.view.statelayout.StateLayoutHelper;
import com.calnolor.view.statelayout.state.ViewState;

import java.util.HashMap;

public abstract class BaseStateActivity extends BaseActivity2 implements ObserverProvider {

    protected StateLayout stateLayout;

    protected StateLayoutHelper stateHelper;

    protected Observer stateLoading;

    /**
     * A view with the right id but the wrong type is treated as missing, so the whole content view
     * gets wrapped instead.
     */
    private final StateLayout findStateLayout(View view) {
        StateLayout stateLayout = null;
        View temp = view.findViewById(R.id.stl_state_layout);
        if (temp instanceof StateLayout) {
            stateLayout = (StateLayout) temp;
        }
        if (stateLayout == null) {
            // No state layout in the content: wrap the content view in a new one
            stateLayout = new StateLayout((Context) this);
            ViewKt.moveIntoGroup(view, (ViewGroup) stateLayout);
        }
        return stateLayout;
    }

    /**
     * This returns null until onContentReady has run.
     */
    protected final StateLayout getStateLayout() {
        return this.stateLayout;
    }

    protected final Observer getStateLoading() {
        return this.stateLoading;
    }

    private HashMap _$_findViewCache;

    @Override
    public View findCachedViewById(int resId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // Misses are cached as null and re-queried each time, so only views that were found
        // actually benefit from the cache.
        View view = (View) this._$_findViewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            _$_findViewCache.put(resId, view);
        }
        return view;
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        super.onContentReady(contentView, intent);
        // The steps are ordered: the layout must exist before the helper is built on it, and the
        // helper must exist before the observer is built from it.
        this.stateLayout = this.findStateLayout(contentView);
        this.setupStateLayout(this.stateLayout);
        Observers.Factory factory = Observers.instance;
        // This reads stateHelper, so an override of setupStateLayout that skips assigning it
        // leaves the observer built from a null helper.
        this.stateLoading = (Observer) factory.createStateObserver(this.stateHelper);
    }

    protected void setupStateLayout(StateLayout stateLayout) {
        // A new helper is created on every call. Each call therefore replaces stateHelper and the
        // listener it carries.
        StateLayoutHelper helper = new StateLayoutHelper(stateLayout);
        helper.setOnStateChangedListener((StateChangeSource.OnStateChangedListener)(new StateChangeSource.OnStateChangedListener() {
            @Override
            public final void onStateChanged(StateChangeSource source, ViewState viewState) {
                // View states 2, 3 and 4 trigger a reload
                switch (viewState.getType()) {
                    case 2:
                    case 3:
                    case 4:
                        onStateRetry();
                        break;
                    default:
                        break;
                }

            }
        }));
        // The field is assigned only after the listener is attached, so the stored helper is
        // always fully wired.
        this.stateHelper = helper;
    }

    /**
     * The default does nothing. It is reached from state changes of types 2 to 4 and, in the
     * refresh subclass, from swipe gestures.
     */
    public void onStateRetry() {
    }

    @Override
    public Observer getObserver() {
        // Subclasses may return a different observer, as the refresh subclass does while view
        // state 9999 is showing.
        return stateLoading;
    }

    protected final StateLayoutHelper getStateHelper() {
        return this.stateHelper;
    }
}
