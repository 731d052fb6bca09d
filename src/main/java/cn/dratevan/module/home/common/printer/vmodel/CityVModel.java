/*
 * Serves paged PhotoSection lists: each page number posted to trigger goes through switchMap to
 * CityLoader, and the LiveData it returns becomes what getListData exposes.
 */
package cn.dratevan.module.home.common.printer.vmodel;

import kotlin.jvm.functions.Function1;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import cn.dratevan.entity.PhotoSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

public final class CityVModel extends ListVModel<PhotoSection> {
   private final MutableLiveData<Integer> trigger;
   private final LiveData<Resource<List<PhotoSection>>> cities;

   public CityVModel(Application application) {
      super(application);
      this.trigger = new MutableLiveData<>();
      this.cities = LiveDataKt.switchMap((LiveData)this.trigger, (Function1)CityLoader.INSTANCE);
   }

   @Override
   public LiveData<Resource<List<PhotoSection>>> getListData() {
      return this.cities;
   }

   @Override
   public void updateRange(int page, int size, PhotoSection item) {
      // Only page reaches the loader; size and item are ignored. postValue hands the value to the
      // main thread, so any thread may call this.
      this.trigger.postValue(page);
   }
}
