/*
 * Confirmation screen for photo printing that uploads chosen photos and lets the cart items be
 * previewed, deleted or recounted. Photos arrive either as file paths in the starting intent,
 * uploaded during onCreate, or from the image picker opened by onStartPrint, whose result is
 * converted to paths in onActivityResult. Both routes go through uploadPhotos, which builds
 * PrintFile records and uploads them under a progress dialog bound to the activity lifecycle. A
 * successful upload calls the base class's onStateRetry. The cart list is drawn by an adapter
 * whose view holders report count changes back through onItemChanged.
 */
package cn.dratevan.module.home.photoprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.PrintList;
import cn.dratevan.model.result.UploadResult;
import cn.dratevan.app.ActivityNavigator;
import com.zhihu.matisse.Matisse;
import cn.dratevan.common.FileUtils;
import cn.dratevan.entity.PrintFile;
import cn.dratevan.module.home.common.BasePrintActivity;
import cn.dratevan.module.home.common.PrintType;
import cn.dratevan.module.home.photoprint.vholder.PhotoPrintVHolder;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.file.UriUtils;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.ToastsKt;

public class PhotoPrintConfirmActivity extends BasePrintActivity {

    /**
     * Read on first access rather than in the constructor, since the intent is not yet attached
     * when the activity is constructed.
     */
    private final Lazy imagePathsLazy;

    /**
     * Returned by getType, so the base screen treats this cart as photo printing.
     */
    private final PrintType sourceType;

    public PhotoPrintConfirmActivity() {
        // Image paths handed over by the starting intent, read on first use
        final class ImagePathsInitializer extends Lambda implements Function0 {
            ImagePathsInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return readImagePaths();
            }

            /**
             * getStringArrayListExtra returns null when the extra is absent, so callers must allow
             * a null list.
             */
            public final ArrayList<String> readImagePaths() {
                return PhotoPrintConfirmActivity.this.getIntent()
                        .getStringArrayListExtra(ExtraKeys.instance.getItems());
            }
        }
        imagePathsLazy = LazyKt.lazy((Function0) new ImagePathsInitializer());
        sourceType = PrintType.PHOTO;
    }

    @Override
    public PrintType getType() {
        return sourceType;
    }

    /**
     * A null or empty list only shows a toast asking the user to add photos. Otherwise each path
     * becomes a File and then a PrintFile filled from that file's name, absolute path, size,
     * modification time and MIME type.
     */
    private final void uploadPhotos(final List<String> imagePaths) {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // The initial capacity is the input's size when it is a Collection, otherwise 10.
            Collection<File> fileCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imagePaths, 10));
            for (String path : imagePaths) {
                fileCollection.add(new File(path));
            }
            List<File> fileList = (List<File>) fileCollection;
            Collection<PrintFile> printFiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fileList, 10));
            for (File file : fileList) {
                String name = file.getName();
                String absolutePath = file.getAbsolutePath();
                // File.length() and lastModified() return 0 for a path that does not exist, so a
                // missing file is still sent with zero values.
                long length = file.length();
                long lastModified = file.lastModified();
                String mimeType = FileUtils.getMimeType(file);
                printFiles.add(new PrintFile(0
                        , name, absolutePath, length, lastModified, mimeType, false, false, 192, null));
            }
            List<PrintFile> files = (List<PrintFile>) printFiles;

            // Binding to the lifecycle stops the upload from delivering results to this activity
            // after it is destroyed.
            Observable observable = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.uploadPhotoFiles(files), (LifecycleOwner) this);
            Observers.Factory factory = Observers.instance;
            Context context = this;
            String message = this.getString(cn.dratevan.R.string.uploading);
            // The dialog observer shows the uploading message while the request runs.
            RxExtensionsKt.withCallback(observable, (Observer) Observers.Factory.createDialogObserver$default(factory, context, message, false, null, 12, null))
                    .subscribe((Consumer) (new Consumer() {
                        @Override
                        public void accept(final Object response) {
                            this.onUploadSuccess((List) response);
                        }

                        // On success the user sees a confirmation toast, then the base class's
                        // onStateRetry is invoked.
                        public final void onUploadSuccess(List<UploadResult> results) {
                            ToastsKt.toast(PhotoPrintConfirmActivity.this, (CharSequence) "上传成功！");
                            PhotoPrintConfirmActivity.this.onStateRetry();
                        }
                    }), (Consumer) (new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            // On error the adapter is only redrawn, and no message is shown here.
                            // The adapter may be null, which is why it is checked first.
                            BaseQuickAdapter adapter = PhotoPrintConfirmActivity.access$getAdapter(PhotoPrintConfirmActivity.this);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }));
            return;
        }
        ToastsKt.toast(this, (CharSequence) "请添加需要打印的相片！");
    }

    /**
     * Triggers the lazy read on first call. The result can be null when the intent carried no
     * list.
     */
    private final ArrayList<String> getImagePaths() {
        Lazy lazy = this.imagePathsLazy;
        KProperty property = imagePathsProperties[0];
        return (ArrayList) lazy.getValue();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter<PrintList.CartItem, ? super BaseViewHolder> adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        PrintList.CartItem item = adapter.getItem(position);
        if (item == null) {
            Intrinsics.throwNpe();
        }
        int id = view.getId();
        if (id != cn.dratevan.R.id.photo_print_delete_action) {
            if (id != cn.dratevan.R.id.photo_print_preview_action) {
                return;
            }
            previewItem(item);
            return;
        }
        deleteItem(item);
    }

    @Override
    protected BaseQuickAdapter<PrintList.CartItem, ? extends BaseViewHolder> createAdapter() {
        // Each view holder is given a count listener when it is created, so every row reports
        // count changes to the activity.
        return (BaseQuickAdapter) new BaseQuickAdapter<PrintList.CartItem, PhotoPrintVHolder>(cn.dratevan.R.layout.item_print_confirm_photo) {
            @SuppressLint({"SetTextI18n"})
            protected void bindItem(PhotoPrintVHolder helper, PrintList.CartItem item) {
                helper.bindItem(item);
            }

            protected PhotoPrintVHolder createHolder(ViewGroup parent, int viewType) {
                PhotoPrintVHolder holder = super.onCreateDefViewHolder(parent, viewType);
                // Forwards count changes of an item to the activity
                final class CountChangeCallback extends Lambda implements Function2 {
                    CountChangeCallback() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object position, Object item) {
                        this.onCountChanged(((Number) position).intValue(), (PrintList.CartItem) item);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Passes the row position and item to the base class's onItemChanged through
                     * the static accessor.
                     */
                    public final void onCountChanged(int position, PrintList.CartItem param) {
                        PhotoPrintConfirmActivity.access$onItemCountChanged(PhotoPrintConfirmActivity.this, position, param);
                    }
                }
                holder.setCountChangeListener((Function2) new CountChangeCallback());
                return holder;
            }

            @Override
            public PhotoPrintVHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return this.createHolder(parent, viewType);
            }

            @Override
            public void convert(PhotoPrintVHolder helper, PrintList.CartItem item) {
                this.bindItem(helper, item);
            }
        };
    }

    @Override
    protected void onStartPrint() {
        super.onStartPrint();
        // Opens the image picker with request code 1, which is the only code onActivityResult
        // handles.
        ActivityNavigator.INSTANCE.openChooseImageBridge((Activity) this, 1, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a successful result for request 1 is handled. Each returned Uri is resolved to
            // a local file path, and all the paths are uploaded as one batch.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                Iterable<Uri> uris = Matisse.obtainResult(data);
                Collection<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uris, 10));
                for (Uri uri : uris) {
                    paths.add(UriUtils.getFile((Context) this, uri).getPath());
                }

                this.uploadPhotos((List<String>) paths);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Photos passed in the intent are uploaded at once on creation, but only when the list is
        // present and non-empty.
        if (this.getImagePaths() != null) {
            ArrayList<String> imagePaths = this.getImagePaths();
            if (!imagePaths.isEmpty()) {
                this.uploadPhotos(this.getImagePaths());
            }
        }
    }

    /**
     * Static accessors let the anonymous adapter and consumer classes call members of the
     * activity.
     */
    public static final BaseQuickAdapter access$getAdapter(PhotoPrintConfirmActivity activity) {
        return activity.getAdapter();
    }

    public static final void access$onItemCountChanged(PhotoPrintConfirmActivity activity, int position,
                                                       PrintList.CartItem item) {
        activity.onItemChanged(position, item);
    }

    private HashMap viewCache;

    public static final PhotoPrintConfirmActivity.Companion Companion = new PhotoPrintConfirmActivity.Companion(null);

    /**
     * Property metadata for the lazily read image paths. getImagePaths only reads element 0.
     */
    static final KProperty[] imagePathsProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PhotoPrintConfirmActivity.class), "imagePaths", "getImagePaths()Ljava/util/ArrayList;"))};

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
