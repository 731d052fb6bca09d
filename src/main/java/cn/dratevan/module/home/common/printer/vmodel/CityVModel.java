package cn.dratevan.module.home.common.printer.vmodel;

import a.e.a.b_2;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.n;

import cn.dratevan.entity.PhotoSection;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import java.util.List;

public final class CityVModel extends ListVModel<PhotoSection> {
   private final n<Integer> trigger;
   private final LiveData<Resource<List<PhotoSection>>> cities;

   public CityVModel(Application application) {
      super(application);
      this.trigger = new n<>();
      this.cities = LiveDataKt.switchMap((LiveData)this.trigger, (b_2)CityLoader.INSTANCE);
   }

   @Override
   public LiveData<Resource<List<PhotoSection>>> getListData() {
      return this.cities;
   }

   @Override
   public void loadPage(int page, int size, PhotoSection item) {
      this.trigger.b(page);
   }
}
