/*
 * Abstract view model base that exposes a list as observable LiveData wrapped in a Resource, and
 * asks subclasses to apply data to a start-to-end index range.
 */
package com.calnolor.framework.core.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.calnolor.framework.core.resource.Resource;

import java.util.List;

public abstract class ListVModel<T> extends VModel {
    public ListVModel(Application application) {
        super(application);
    }

    public abstract LiveData<Resource<List<T>>> getListData();

    public abstract void updateRange(int start, int end, T data);
}
