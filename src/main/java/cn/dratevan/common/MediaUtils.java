/*
 * Starts the app's media flows: picking images in the gallery, taking a photo, picking a file,
 * cropping, downloading then opening, previewing and sharing. The gallery, camera and download
 * paths first request a runtime permission through RxPermissions, and a denial ends in a toast.
 * Picks, photos and crops report back to the calling activity under a request code. downloadFile
 * opens a file RxDownload already returns for the URL, or otherwise downloads it behind a dialog
 * and then opens it. Opening goes through openFile, which sends images to the in-app image
 * preview, PDFs to the PDF preview, and other types to an outside viewer.
 */
package cn.dratevan.common;

import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import cn.dratevan.R;
import cn.dratevan.module.home.common.PreviewPDFActivity;

import com.calnolor.framework.core.activity.PreviewImageActivity;
import com.calnolor.framework.core.file.FileUris;
import com.calnolor.framework.core.file.UriUtils;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.ToastsKt;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public final class MediaUtils {
  public static final void pickImage(
      final Activity activity,
      final int requestCode,
      final int maxCount) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    (new RxPermissions(activity)).request(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).subscribe((Consumer)(new Consumer<Boolean>() {
      @Override
      public final void accept(Boolean it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The permission stream emits true only when storage read was granted. Matisse then opens
        // limited to JPEG and PNG, with numbered selection up to maxCount, 120dp grid cells,
        // unspecified orientation (-1) and thumbnails at 85% scale. Its result reaches the
        // activity under requestCode.
        if (it.booleanValue()) {
          Matisse.from(activity).choose(SetsKt.setOf(new MimeType[]{MimeType.JPEG, MimeType.PNG})).countable(true).maxSelectable(maxCount).gridExpectedSize(DimensionsKt.dip((Context)activity, 120)).restrictOrientation(-1).thumbnailScale(0.85F).imageEngine((ImageEngine)(new com.zhihu.matisse.engine.impl.GlideEngine())).forResult(requestCode);

        } else {
          ToastsKt.toast((Context)activity, (CharSequence)"请授予读取存储设备权限！");
        }

      }
    }));
  }

  /**
   * Default-argument bridge: when bit 2 of mask is set, the caller left out maxCount and it
   * becomes 9. For example, mask 2 with maxCount 0 opens a picker allowing 9 images. Other mask
   * bits change nothing.
   */
  public static void pickImage(Activity activity, int requestCode, int maxCount, int mask, Object marker) {
    if((mask & 2) != 0) {
      maxCount = 9;
    }

    pickImage(activity, requestCode, maxCount);
  }

  public static final void takePhoto(final Activity activity, final int requestCode, final File saveFile) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(saveFile, "saveFile");
    (new RxPermissions(activity)).request(new String[]{"android.permission.CAMERA"}).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new Consumer<Boolean>() {
      @Override
      public final void accept(Boolean it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The "output" extra makes the camera write the photo into saveFile through a content URI
        // from FileUris. The caller therefore reads saveFile when requestCode returns, instead of
        // reading image data from the result intent.
        if (it.booleanValue()) {
          Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
          intent.putExtra("output", (Parcelable)FileUris.getUriForFile((Context)activity, saveFile));
          activity.startActivityForResult(intent, requestCode);
        } else {
          ToastsKt.toast((Context)activity, (CharSequence)"请授予打开相机权限");
        }

      }
    }));
  }

  public static final void pickFile(Activity activity, int requestCode, String fileType) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(fileType, "fileType");
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.setType(fileType);
    intent.addCategory("android.intent.category.OPENABLE");
    activity.startActivityForResult(intent, requestCode);
  }

  public static void pickFile(Activity activity, int requestCode, String fileType, int mask, Object marker) {
    // Bridge default: bit 2 of mask means fileType was omitted, so any type is accepted.
    if((mask & 2) != 0) {
      fileType = "*/*";
    }

    pickFile(activity, requestCode, fileType);
  }

  public static final void cropImage(final Activity activity, final Uri imageUri, final com.yalantis.ucrop.UCrop.Options uCropOptions) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
    Intrinsics.checkParameterIsNotNull(uCropOptions, "uCropOptions");
    ColorBlender colorBlender = ColorBlender.INSTANCE;
    final Context context = (Context)activity;
    // The source file is resolved only for its name. The crop goes to the external cache as
    // crop_<current millis>_<name>, so a crop of photo.jpg becomes crop_<millis>_photo.jpg, and
    // repeated crops of one image do not overwrite each other.
    File imageFile = UriUtils.getFile(context, imageUri);
    File pathDir = activity.getExternalCacheDir();
      long timestamp = System.currentTimeMillis();
      Intrinsics.checkExpressionValueIsNotNull(imageFile, "imageFile");
      String filename = "crop_" + timestamp + "_" + imageFile.getName();
    Uri uri = Uri.fromFile(new File(pathDir, filename));
    // The toolbar gets black widgets on white, and the status bar colour is the app's status_bar
    // colour passed through ColorBlender.
    uCropOptions.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.black));
    uCropOptions.setToolbarColor(ContextCompat.getColor(context, R.color.white));
    uCropOptions.setStatusBarColor(colorBlender.blend(ContextCompat.getColor(context, R.color.status_bar), 100));
    // uCrop starts its crop screen for a result on activity, writing the cropped image to the uri
    // built above.
    UCrop.of(imageUri, uri).withOptions(uCropOptions).start(activity);
  }

  public static final void downloadFile(final Activity activity, final String fileUrl, final String filename) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Intrinsics.checkParameterIsNotNull(fileUrl, "fileUrl");
      final RxDownload rxDownload = RxDownload.getInstance((Context)activity);
    (new RxPermissions(activity)).request(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).doOnNext((Consumer)PermissionAssertion.INSTANCE).subscribe((Consumer)(new Consumer<Boolean>() {
      @Override
      public final void accept(Boolean it) {
        // This runs only after permission was granted, because PermissionAssertion in doOnNext
        // turns a denial into an error that goes to the error consumer. When RxDownload returns
        // files for fileUrl, the first one is opened at once and nothing is downloaded.
        File[] resultFileList = rxDownload.getRealFiles(fileUrl);
        File exitFile = resultFileList != null ? resultFileList[0] : null;

        if(exitFile != null) {
          Context context = (Context)activity;
          String absolutePath = exitFile.getAbsolutePath();
          Intrinsics.checkExpressionValueIsNotNull(absolutePath, "exitFile.absolutePath");
          MediaUtils.openFile(context, absolutePath);
        } else {
            // Downloads under filename while a dialog observer is attached. The empty progress and
            // error consumers mean only completion acts here.
            Observable<DownloadStatus> downloadObservable = rxDownload.download(fileUrl, filename);
          Intrinsics.checkExpressionValueIsNotNull(downloadObservable, "rxDownload\n             …wnload(fileUrl, filename)");
          Observer dialogObserver = (Observer)Observers.Factory.createDialogObserver$default(Observers.instance, (Context)activity, null, false, null, 14, null);
          RxExtensionsKt.withCallback(downloadObservable, dialogObserver).subscribe((Consumer)(new Consumer<DownloadStatus>() {
            @Override
            public final void accept(DownloadStatus status) {
            }
          }), (Consumer)(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
            }
          }), (Action)(new Action() {
            @Override
            public final void run() {
              // On completion the URL is looked up again. A null array throws NullPointerException
              // instead of opening.
              File[] it = rxDownload.getRealFiles(fileUrl);
              if(it == null) {
                Intrinsics.throwNpe();
              }

              File file = it[0];
              Context context = (Context)activity;
              Intrinsics.checkExpressionValueIsNotNull(file, "file");
              String absolutePath = file.getAbsolutePath();
              Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
              MediaUtils.openFile(context, absolutePath);
            }
          }));
        }

      }
    }), (Consumer)(new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable it) {
        // Shows the error's message, including the one from PermissionAssertion on denial.
        // Concatenating with "" turns a null message into the text "null".
        ToastsKt.toast((Context)activity, (CharSequence)("" + it.getMessage()));
      }
    }));
  }

  public static final void previewImage(Context context, Uri imageUri, boolean newTask) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
    Intent intent = PreviewImageActivity.Companion.createIntent(context, imageUri);
    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context, start
    // the viewer. Android requires that flag in that case.
    if(newTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException activityNotFoundException) {
        activityNotFoundException.printStackTrace();
    }
  }

  public static void previewImage(Context context, Uri uri, boolean newTask, int mask, Object marker) {
    // Bridge default: bit 2 of mask means newTask was omitted and is false.
    if((mask & 2) != 0) {
      newTask = false;
    }

    previewImage(context, uri, newTask);
  }

  public static final void openFile(Context context, String filepath) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(filepath, "filepath");
      File file = new File(filepath);
      String mineType = FileUtils.getMimeType(file);
    Uri fileUri = FileUris.getUriForFile(context, file);
    // The check is case-sensitive, so any MIME type containing "image", such as "image/png", opens
    // the in-app preview in the current task. Only the exact "application/pdf" goes to the PDF
    // preview.
    if(StringsKt.contains(mineType, "image", false)) {
      Intrinsics.checkExpressionValueIsNotNull(fileUri, "fileUri");
      previewImage(context, fileUri, false);
    } else if(Intrinsics.areEqual((Object)mineType, (Object)"application/pdf")) {
      Intrinsics.checkExpressionValueIsNotNull(fileUri, "fileUri");
      context.startActivity(PreviewPDFActivity.Companion.createIntent(context, fileUri));
    } else {
      try {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // The new-task flag lets a non-Activity context launch the viewer. The read and write
        // grants let the outside app open this app's content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(fileUri, mineType);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkExpressionValueIsNotNull(activities, "activities");

        ResolveInfo ownActivity = null;
        // Looks for this app's own package among the activities that can handle the intent.
        for (ResolveInfo info : activities) {
          if(Intrinsics.areEqual((Object)info.activityInfo.packageName, (Object)context.getPackageName())) {
            ownActivity = info;
            break;
          }
        }

        // Only this app itself can open the file: treat it as having no viewer
        if(activities.size() <= 1 && ownActivity != null) {
          throw new ActivityNotFoundException();
        }
        context.startActivity(intent);

      } catch (ActivityNotFoundException exception) {
          // The toast names the file's extension. For example, report.docx with no viewer gives
          // 无法预览docx文件,请安装相应的应用程序.
          exception.printStackTrace();
        Toast.makeText(context, (CharSequence)("无法预览" + FilesKt.getExtension(file) + "文件,请安装相应的应用程序"), Toast.LENGTH_LONG).show();
      }

    }
  }

  public static final void openFile(Fragment fragment, String filepath) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    Intrinsics.checkParameterIsNotNull(filepath, "filepath");
    // requireActivity throws when the fragment is not attached, so this overload works only on
    // attached fragments.
    FragmentActivity activity = fragment.requireActivity();

    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
    openFile((Context)activity, filepath);
  }

  public static final boolean shareFile(Context context, File file) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(file, "file");
    try {
      // Sends the file with ACTION_SEND as a content URI in EXTRA_STREAM, typed by its MIME type,
      // without a chooser. The method returns true once the send is started and false only when no
      // app accepts it.
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType(FileUtils.getMimeType(file));
      intent.putExtra("android.intent.extra.STREAM", (Parcelable)FileUris.getUriForFile(context, file));
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException exception) {
      exception.printStackTrace();
      return false;
    }
  }
}
