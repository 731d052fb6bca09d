/*
 * Plain AndroidViewModel subclass that only passes the Application through and adds no state or
 * behavior.
 */
package com.calnolor.framework.core.vmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

public class VModel extends AndroidViewModel {

    public VModel(Application application) {
        super(application);
    }

}
