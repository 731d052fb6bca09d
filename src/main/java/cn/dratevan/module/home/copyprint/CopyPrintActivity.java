package cn.dratevan.module.home.copyprint;

import a.e.b.j;

import android.arch.lifecycle.h;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.network.NetworkApi;

import com.calnolor.framework.core.activity.BaseStateActivity;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.d.f;
import io.reactivex.k_2;

import java.util.HashMap;

public final class CopyPrintActivity extends BaseStateActivity {
   private HashMap viewCache;

   @Override
   public View findCachedViewById(int id) {
       if(this.viewCache == null) {
           this.viewCache = new HashMap();
       }

       View view = (View)this.viewCache.get(Integer.valueOf(id));
       if(view == null) {
           view = this.findViewById(id);
           this.viewCache.put(Integer.valueOf(id), view);
       }

       return view;
   }

   @Override
   protected int getLayoutId() {
      return cn.dratevan.R.layout.activity_copy_print;
   }

   @Override
   protected void onContentReady(View contentView, Intent intent) {
      j.b(contentView, "contentView");
      super.onContentReady(contentView, intent);
      k_2 observable = NetworkApi.INSTANCE.camera_copy_qrcode().d((f)(new f() {
         // Encodes the returned text as a QR code half the screen wide, with the launcher icon as logo
         public final Bitmap createQrBitmap(Result it) {
            j.b(it, "it");
            Object result;
            if(it.isSuccess()) {
               result = it.getResult();
               if(result == null) {
                  j.a();
               }

               result = (String)result;
            } else {
               result = "";
            }

            String content;
            content = (String)result;
            DisplayMetrics metrics = CopyPrintActivity.this.getResources().getDisplayMetrics();
            j.a(metrics, "resources.displayMetrics");
            return cn.bingoogolapple.qrcode.zxing.b_2.a(content, metrics.widthPixels / 2, -16777216, BitmapFactory.decodeResource(CopyPrintActivity.this.getResources(), cn.dratevan.R.drawable.ic_launcher));
         }

         @Override
         public Object a(Object o) {
            return createQrBitmap((Result) o);
         }
      }));
      j.a(observable, "NetworkApi.camera_copy_q…ncher))\n                }");
      RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(observable, (h)this), this.getObserver()).d((io.reactivex.d.e)(new io.reactivex.d.e<Bitmap>() {
         @Override
         public final void a(Bitmap bitmap) {
            ((ImageView)CopyPrintActivity.this.findCachedViewById(cn.dratevan.R.id.copy_print_qr_code)).setImageBitmap(bitmap);
         }
      }));
   }

   public final void onServiceClick(View v) {
      j.b(v, "v");
      ActivityNavigator.INSTANCE.openContactService((Context)this);
   }
}
