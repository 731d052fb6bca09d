/*
 * Declares two setters for an empty-state view, one marked internal.
 */
package com.torvero.android.yst.libs.pullView.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
