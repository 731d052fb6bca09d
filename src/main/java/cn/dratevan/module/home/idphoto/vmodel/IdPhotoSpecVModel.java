/*
 * Loads the photo specifications for a group chosen by id. select pushes the id into trigger,
 * switchMap turns it into a LiveData from IdPhotoSpecLoader, and getListData exposes that
 * LiveData. The loader fetches certificate groups from BbysRepository, IdPhotoSpecsFlattenFunc
 * unwraps the Result into separate groups, SpecsOfIdPhotoSpecFunc expands each group into its Spec
 * entries, and toList gathers them into one list. updateRange is empty, so paging requests never
 * start a load; only select does.
 */
package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.IdPhotoSpec.Spec;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import cn.dratevan.photo.BbysRepository;
import com.calnolor.framework.core.view.RxExtensionsKt;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Lambda;
import cn.dratevan.model2.IdPhotoSpec;
import com.calnolor.framework.core.observer.Result;

public class IdPhotoSpecVModel extends ListVModel<Spec> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    private final LiveData<Resource<List<Spec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoSpecLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, Spec lastItem) {
    }

    @Override
    public LiveData<Resource<List<Spec>>> getListData() {
        return this.result;
    }

    public final void select(int id) {
        // The id reaches the loader unchanged; -1 selects the "group" request instead of a numeric
        // one.
        this.trigger.setValue(id);
    }

    public IdPhotoSpecVModel(Application application) {
        super(application);
    }

    static final class IdPhotoSpecLoader extends Lambda<LiveData<Resource<List<Spec>>>> implements Function1<Integer, LiveData<Resource<List<Spec>>>> {
        public static final IdPhotoSpecLoader INSTANCE = new IdPhotoSpecLoader();

        IdPhotoSpecLoader() {
            super(1);
        }

        @Override
        public final LiveData<Resource<List<Spec>>> invoke(Integer it) {
            Observable source;
            // -1 requests the "group" list, and any other id is sent as its decimal string, so 12
            // becomes "12". Integer.MAX_VALUE is passed as the second argument in both cases.
            if (it != null && it == -1) {
                source = BbysRepository.INSTANCE.fetchCertificatesList("group", Integer.MAX_VALUE);
            } else {
                source = BbysRepository.INSTANCE.fetchCertificatesList(String.valueOf(it.intValue()), Integer.MAX_VALUE);
            }

            // Example: if the fetch returns two groups holding 3 and 2 specs, the flatMaps emit 5
            // Spec items and toList turns them into one list of 5. An unsuccessful or empty Result
            // yields an empty list instead of an error.
            Observable observable = source.flatMap((Function) IdPhotoSpecsFlattenFunc.INSTANCE).flatMap((Function) SpecsOfIdPhotoSpecFunc.INSTANCE).toList().toObservable();
            return RxExtensionsKt.toResourceLiveData(observable);
        }
    }

    static final class IdPhotoSpecsFlattenFunc implements Function<Result<List<IdPhotoSpec>>, Observable<IdPhotoSpec>> {
        public static final IdPhotoSpecsFlattenFunc INSTANCE = new IdPhotoSpecsFlattenFunc();

        @Override
        public final Observable<IdPhotoSpec> apply(Result<List<IdPhotoSpec>> it) {
            // An unsuccessful Result and a successful one with no entries both produce no items,
            // so both end as the same empty list and cannot be told apart downstream.
            if (it.isSuccess()) {
                List<IdPhotoSpec> data = it.getResult();
                if (!data.isEmpty()) {
                    return Observable.fromIterable(it.getResult());
                }
            }
            return Observable.empty();
        }
    }

    static final class SpecsOfIdPhotoSpecFunc implements Function<IdPhotoSpec, Observable<Spec>> {
        public static final SpecsOfIdPhotoSpecFunc INSTANCE = new SpecsOfIdPhotoSpecFunc();

        @Override
        public final Observable<Spec> apply(IdPhotoSpec it) {
            // Groups are expanded in arrival order and each keeps its own spec order, because the
            // inner fromIterable sources emit synchronously inside flatMap.
            return Observable.fromIterable(it.getSpecs());
        }
    }
}
