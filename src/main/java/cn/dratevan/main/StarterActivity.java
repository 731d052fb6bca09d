package cn.dratevan.main;

import a.e.b.j;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.dratevan.api.Repository;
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
        Observable<Long> timer = Observable.timer(1L, TimeUnit.SECONDS);
        j.a(timer, "Observable.timer(1, TimeUnit.SECONDS)");
        RxExtensionsKt.withCallback$default(timer, null, 1, null)
        .d((io.reactivex.d.e) new io.reactivex.d.e<Long>() {
            @Override
            public final void a(Long it) {
                if (Prefs.INSTANCE.getLoginUser().getToken().length() > 0) {
                    ActivityNavigator.openHome$default(ActivityNavigator.INSTANCE, (Context) StarterActivity.this, null, 0, 6, (Object) null);
                } else {
                    ActivityNavigator.INSTANCE.openLogin((Context) StarterActivity.this);
                }
                finish();
            }
        });
    }
    
    private final void loadCities() {
        if (Prefs.INSTANCE.getCities().isEmpty()) {
            RxExtensionsKt.withCallback$default(Repository.INSTANCE.getCitiesByLetter(""), null, 1, null)
            .a((io.reactivex.d.e) CitiesResultConsumer.INSTANCE, (io.reactivex.d.e) ErrorIgnoringConsumer.INSTANCE);
        }
    }
    
    private HashMap viewCache;
    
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
