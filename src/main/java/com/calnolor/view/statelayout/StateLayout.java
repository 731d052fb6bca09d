/*
 * A FrameLayout that keeps exactly one child visible. Its first child stands for content.
 * Registered ViewState objects supply the views for other states, and showViewState adds each one
 * as a child the first time it is shown. After every switch all non-matching children are GONE,
 * and the shown state is recorded for getShowingViewState.
 */
package com.calnolor.view.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnolor.view.statelayout.state.ViewState;

// Shows its first child (the content, state 9999) or one of the added view states in its place
public class StateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 9999;

    private final SparseArray<ViewState> states = new SparseArray<>();

    /**
     * The content state builds nothing; it reuses the first child, so the content view must be
     * laid out first.
     */
    private final ViewState contentState = new ViewState(STATE_CONTENT) {
        @Override
        protected View createView(ViewGroup container) {
            return getChildAt(0);
        }
    };

    private ViewState showingState = contentState;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the layout a fixed id only when none was set, for example in XML.
        if (getId() == NO_ID) {
            setId(R.id.stl_state_layout);
        }
    }

    public void addViewState(ViewState viewState) {
        // A ViewState whose type is already registered replaces the earlier one.
        states.put(viewState.getType(), viewState);
    }

    public ViewState getViewState(int type) {
        // 9999 always resolves to the built-in content state, so a registered ViewState of that
        // type is never returned.
        return type == STATE_CONTENT ? contentState : states.get(type);
    }

    public ViewState getShowingViewState() {
        return showingState;
    }

    public void showContent() {
        showViewState(STATE_CONTENT);
    }

    public void showViewState(int type) {
        ViewState state = getViewState(type);
        // Unregistered types are ignored and the showing state is left unchanged.
        if (state == null) {
            return;
        }
        View view = type == STATE_CONTENT ? getChildAt(0) : state.getOrCreateView(this);
        // A view is added only while it has no parent. If the view is null, or held by another
        // parent, it matches no child here, and the loop below hides every child.
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
        showingState = state;
    }
}
