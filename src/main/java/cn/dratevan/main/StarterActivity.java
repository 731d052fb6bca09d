/*
 * Launch screen that shows activity_starter, requests the city list when none is stored, and after
 * a one-second timer opens home or login and then finishes. The city request and the timer are
 * subscribed independently, so navigation does not wait for the cities to arrive.
 */
package cn.dratevan.main;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.Prefs;

import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class StarterActivity extends BaseActivity2 {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dratevan.R.layout.activity_starter);
        loadCities();
        // Keeps the launch screen visible for one second before routing.
        Observable<Long> timer = Observable.timer(1L, TimeUnit.SECONDS);
        Intrinsics.checkExpressionValueIsNotNull(timer, "Observable.timer(1, TimeUnit.SECONDS)");
        RxExtensionsKt.withCallback$default(timer, null, 1, null)
        .subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                // A stored token with at least one character opens home; an empty token opens
                // login.
                if (Prefs.INSTANCE.getLoginUser().getToken().length() > 0) {
                    ActivityNavigator.INSTANCE.openHome((Context) StarterActivity.this, null, 0);
                } else {
                    ActivityNavigator.INSTANCE.openLogin((Context) StarterActivity.this);
                }
                // Finishing removes this screen so back navigation from home or login does not
                // return to it.
                finish();
            }
        });
    }
    
    private final void loadCities() {
        // Requests cities only when none are stored; both the result and error callbacks take no
        // action on what they receive.
        if (Prefs.INSTANCE.getCities().isEmpty()) {
            RxExtensionsKt.withCallback$default(BbysRepository.INSTANCE.getCitiesByLetter(""), null, 1, null)
            .subscribe((io.reactivex.functions.Consumer) CitiesResultConsumer.INSTANCE, (io.reactivex.functions.Consumer) ErrorIgnoringConsumer.INSTANCE);
        }
    }
    
    private HashMap viewCache;
    
    /**
     * Caches views by id after the first findViewById; entries stay for the activity's life, as
     * nothing here clears them.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
