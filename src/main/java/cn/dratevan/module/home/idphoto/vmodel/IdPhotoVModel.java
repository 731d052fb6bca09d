/*
 * Loads the list of ID photo spec groups. updateRange pushes the page number into trigger,
 * switchMap turns it into a LiveData from IdPhotoGroupLoader, and getListData returns that
 * LiveData. The loader asks BbysRepository for the "group" list with 2 as its second argument, and
 * IdPhotoSpecsUnwrapFunc turns the Result into a plain list.
 */
package cn.dratevan.module.home.idphoto.vmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.model2.IdPhotoSpec;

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
import com.calnolor.framework.core.observer.Result;
import kotlin.collections.CollectionsKt;

public class IdPhotoVModel extends ListVModel<IdPhotoSpec> {
    private final MutableLiveData<Integer> trigger = new MutableLiveData<>();
    private final LiveData<Resource<List<IdPhotoSpec>>> result = LiveDataKt.switchMap(this.trigger, (Function1) IdPhotoGroupLoader.INSTANCE);

    @Override
    public void updateRange(int page, int pageSize, IdPhotoSpec lastItem) {
        // The page only triggers the load; IdPhotoGroupLoader ignores it, so page 1 and page 2
        // make the same request.
        this.trigger.setValue(page);
    }

    @Override
    public LiveData<Resource<List<IdPhotoSpec>>> getListData() {
        return this.result;
    }

    public IdPhotoVModel(Application application) {
        super(application);
    }

    static final class IdPhotoGroupLoader extends Lambda<LiveData<Resource<List<IdPhotoSpec>>>> implements Function1<Integer, LiveData<Resource<List<IdPhotoSpec>>>> {
        public static final IdPhotoGroupLoader INSTANCE = new IdPhotoGroupLoader();

        IdPhotoGroupLoader() {
            super(1);
        }

        @Override
        public final LiveData<Resource<List<IdPhotoSpec>>> invoke(Integer it) {
            // The Result is mapped straight to a list rather than flattened, so each group stays
            // whole with its own specs, unlike the per-spec list built in IdPhotoSpecVModel.
            Observable observable = BbysRepository.INSTANCE.fetchCertificatesList("group", 2).map((Function) IdPhotoSpecsUnwrapFunc.INSTANCE);
            return RxExtensionsKt.toResourceLiveData(observable);
        }
    }

    static final class IdPhotoSpecsUnwrapFunc implements Function<Result<List<IdPhotoSpec>>, List<IdPhotoSpec>> {
        public static final IdPhotoSpecsUnwrapFunc INSTANCE = new IdPhotoSpecsUnwrapFunc();

        @Override
        public final List<IdPhotoSpec> apply(Result<List<IdPhotoSpec>> it) {
            // An unsuccessful Result becomes an empty list, so it reaches toResourceLiveData as an
            // ordinary emitted list rather than an error. Errors raised by the fetch itself still
            // travel through the observable.
            if (it.isSuccess()) {
                return it.getResult();
            }
            return CollectionsKt.emptyList();
        }
    }
}
