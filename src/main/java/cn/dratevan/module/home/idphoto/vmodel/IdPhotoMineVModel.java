/*
 * Supplies a paged list of integers to ListVModel. Each updateRange call pushes the page number
 * into trigger, and switchMap maps it to a LiveData built by IdPhotoMineLoader. The loader ignores
 * the page and always emits the fixed list 1, 2, 3, 4, 5, which toResourceLiveData wraps in a
 * Resource.
 */
package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import com.calnolor.framework.core.view.RxExtensionsKt;
import io.reactivex.Observable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

public class IdPhotoMineVModel extends ListVModel<Integer> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    /**
     * Built once per view model, so getListData always hands observers this same LiveData object.
     */
    private final LiveData<Resource<List<Integer>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoMineLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, Integer lastItem) {
        // Any page value leads to a load that yields the same five numbers.
        this.trigger.setValue(page);
    }

    @Override
    public LiveData<Resource<List<Integer>>> getListData() {
        return this.result;
    }

    public IdPhotoMineVModel(Application application) {
        super(application);
    }

    static final class IdPhotoMineLoader extends Lambda<LiveData<Resource<List<Integer>>>> implements Function1<Integer, LiveData<Resource<List<Integer>>>> {
        public static final IdPhotoMineLoader INSTANCE = new IdPhotoMineLoader();

        IdPhotoMineLoader() {
            super(1);
        }

        @Override
        public final LiveData<Resource<List<Integer>>> invoke(Integer it) {
            // toList emits the values as one item, so observers receive all five together rather
            // than one per page.
            Observable observable = Observable.fromIterable((Iterable) CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5})).toList().toObservable();
            return RxExtensionsKt.toResourceLiveData(observable);
        }
    }
}
