/*
 * Loads the contents of one directory as a list resource for the document library. setDir stores
 * the directory and the dirs-only flag, then pushes the directory into currentDirData. switchMap
 * turns each pushed directory into a fresh listing LiveData. updateRange reloads by pushing
 * currentDir again, so setDir must run before any reload.
 */
package cn.dratevan.module.personal.doclib.vmodel;

import kotlin.collections.ArraysKt;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calnolor.framework.core.resource.Resource;
import com.calnolor.framework.core.view.LiveDataKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.vmodel.ListVModel;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 文档库的 ViewModel
 */
public final class DocLibVModel extends ListVModel<File> {
    private boolean showDirsOnly;
    private File currentDir;
    /**
     * Each value set here triggers a new listing through the switchMap built in the constructor.
     */
    private final MutableLiveData<File> currentDirData = new MutableLiveData<>();
    private final LiveData<Resource<List<File>>> dirListing;

    /**
     * Static accessor that the anonymous file filter uses to read the flag at listing time.
     */
    public static final boolean isDirsOnly(DocLibVModel model) {
        return model.showDirsOnly;
    }

    @Override
    public void updateRange(int page, int pageSize, File startId) {
        MutableLiveData<File> dirData = this.currentDirData;
        File dir = this.currentDir;
        if (dir == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentDir");
        }

        dirData.setValue(dir);
    }

    public final void setDir(File dir, boolean showDirsOnly) {
        Intrinsics.checkParameterIsNotNull(dir, "dir");
        this.currentDir = dir;
        // The flag is assigned before setValue so that the listing it triggers filters with the
        // new setting.
        this.showDirsOnly = showDirsOnly;
        this.currentDirData.setValue(dir);
    }

    @Override
    public LiveData<Resource<List<File>>> getListData() {
        return this.dirListing;
    }

    public DocLibVModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        // Lists the directory contents, oldest first, with directories before files
        final class DirListingLoader extends Lambda<LiveData<Resource<List<File>>>> implements Function1<File, LiveData<Resource<List<File>>>> {
            DirListingLoader() {
                super(1);
            }

            @Override
            public final LiveData<Resource<List<File>>> invoke(File it) {
                File[] files = it.listFiles((FileFilter)(new FileFilter() {
                    @Override
                    public final boolean accept(File file) {
                        if (DocLibVModel.isDirsOnly(DocLibVModel.this)) {
                            Intrinsics.checkExpressionValueIsNotNull(file, "file");
                            return file.isDirectory();
                        } else {
                            return true;
                        }
                    }
                }));
                // listFiles returns null when the path is not a readable directory, and this
                // becomes an error resource. An empty directory gives an empty list instead.
                if (files == null) {
                    return RxExtensionsKt.toResourceLiveData(Observable.error(new FileNotFoundException(it.getPath())));
                }
                // Two stable sorts run in turn, first by modified time and then directories first,
                // so each group stays oldest first. For example, dir A at 300, file B at 100 and
                // dir C at 200 sort to B, C, A, then to C, A, B.
                Observable rx = Observable.just(CollectionsKt.sortedWith((Iterable) CollectionsKt.sortedWith((Iterable) ArraysKt.asList((Object[]) files), (Comparator) (new ModifiedTimeComparator())), (Comparator) (new DirectoriesFirstComparator())));
                Intrinsics.checkExpressionValueIsNotNull(rx, "Observable.just(it.listF…edBy { !it.isDirectory })");
                return RxExtensionsKt.toResourceLiveData(rx);
            }
        }
        this.dirListing = LiveDataKt.switchMap(this.currentDirData, (Function1)(new DirListingLoader()));
    }
}
