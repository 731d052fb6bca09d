/*
 * Error view state that inflates its own layout and keeps the message text view found after
 * inflation, so callers can change the shown message.
 */
package com.calnolor.view.statelayout.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.view.statelayout.R;

public class ErrorState extends ViewState {

    private TextView textView;

    public ErrorState(int type) {
        super(type);
    }

    @Override
    protected View createView(ViewGroup container) {
        return inflateLayout(container, R.layout.stl_error_layout);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        textView = (TextView) view.findViewById(R.id.view_state_error_tv);
    }

    /**
     * Requires the view to exist already; before that, textView is null and this throws
     * NullPointerException.
     */
    public void setMessage(String message) {
        textView.setText(message);
    }

}
