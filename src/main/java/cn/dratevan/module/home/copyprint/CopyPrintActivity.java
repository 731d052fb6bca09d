/*
 * Shows a QR code built from the user token. Once content is ready, it fetches the token from
 * BbysRepository, maps the Result to a bitmap, and sets that bitmap on the copy_print_qr_code
 * view, with the subscription tied to this activity's lifecycle. View lookups go through a lazily
 * created cache, and a service button opens the contact service.
 */
package cn.dratevan.module.home.copyprint;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.photo.BbysRepository;

import com.calnolor.framework.core.activity.BaseStateActivity;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;

public final class CopyPrintActivity extends BaseStateActivity {
   private HashMap viewCache;

   @Override
   public View findCachedViewById(int id) {
       if(this.viewCache == null) {
           this.viewCache = new HashMap();
       }

       // A miss, or an earlier miss stored as null, falls through to findViewById, so only views
       // that were found save a lookup.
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
      Intrinsics.checkParameterIsNotNull(contentView, "contentView");
      super.onContentReady(contentView, intent);
      Observable observable = BbysRepository.INSTANCE.getUserToken().map((Function)(new Function<Result, Bitmap>() {
         // Encodes the returned text as a QR code half the screen wide, with the launcher icon as logo
         public final Bitmap createQrBitmap(Result it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Object result;
            // A failed Result gives empty content, so a code is still drawn instead of an error. A
            // success with a null payload throws NullPointerException, which ends the stream with
            // an error.
            if(it.isSuccess()) {
               result = it.getResult();
               if(result == null) {
                  Intrinsics.throwNpe();
               }

               result = (String)result;
            } else {
               result = "";
            }

            String content;
            content = (String)result;
            DisplayMetrics metrics = CopyPrintActivity.this.getResources().getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(metrics, "resources.displayMetrics");
            // For a screen 1080 pixels wide the side is 1080 / 2 = 540 pixels; integer division
            // drops the half pixel on odd widths.
            return cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(content, metrics.widthPixels / 2, -16777216, BitmapFactory.decodeResource(CopyPrintActivity.this.getResources(), cn.dratevan.R.drawable.ic_launcher));
         }

         @Override
         public Bitmap apply(Result o) {
            return createQrBitmap((Result) o);
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(observable, "NetworkApi.camera_copy_q…ncher))\n                }");
      // bindToLifecycle ends the subscription with this activity's lifecycle, so the consumer does
      // not set a bitmap after the activity is gone.
      RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(observable, (LifecycleOwner)this), this.getObserver()).subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Bitmap>() {
         @Override
         public final void accept(Bitmap bitmap) {
            ((ImageView)CopyPrintActivity.this.findCachedViewById(cn.dratevan.R.id.copy_print_qr_code)).setImageBitmap(bitmap);
         }
      }));
   }

   /**
    * The clicked View is only null-checked and not otherwise used; the handler just delegates to
    * ActivityNavigator with this activity as context.
    */
   public final void onServiceClick(View v) {
      Intrinsics.checkParameterIsNotNull(v, "v");
      ActivityNavigator.INSTANCE.openContactService((Context)this);
   }
}
