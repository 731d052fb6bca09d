/*
 * Shows a frameless modal dialog built from dialog_money_5 that closes when its close image is
 * tapped. onCreateDialog builds the window, onCreateView inflates the layout, onViewCreated wires
 * the close image through the view cache, and onDestroyView empties that cache so the next view
 * hierarchy starts fresh. Once the hosting activity is created, it also subscribes to the
 * repository's logout stream. Instances come from Companion.newInstance.
 */
package cn.dratevan.main;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dratevan.R;
import cn.dratevan.photo.BbysRepository;

import com.calnolor.framework.core.view.RxExtensionsKt;

import java.util.HashMap;

public final class MoneyDialogFragment extends AppCompatDialogFragment {
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touching outside the dialog does not cancel it, so the close image is the way to dismiss
        // it from the screen.
        AppCompatDialog dlg = new AppCompatDialog(getContext(), R.style.Dialog_NoFrame);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
    
    /**
     * Looks a view up once per id and reuses it; returns null while no root view exists, without
     * creating a cache entry.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) return null;
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    private HashMap viewCache;
    
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subscription passes no callbacks, so the logout result is not used here.
        RxExtensionsKt.withCallback$default(BbysRepository.INSTANCE.getLogout(), null, 1, null)
                .subscribe();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The cast requires dialog_close_action in this layout to be an ImageView.
        ImageView imageView = (ImageView) findCachedViewById(R.id.dialog_close_action);
        imageView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MoneyDialogFragment.this.dismiss();
            }
        });
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_money_5, container, false);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, lookups after the view is recreated would return views from the
        // destroyed hierarchy.
        clearViewCache();
    }
    
    public static final class Companion {
        public final MoneyDialogFragment newInstance() {
            return new MoneyDialogFragment();
        }
        
        private Companion() {}
    }
    
    static {
        // Companion is a single shared holder whose only job is creating new dialog instances.
        MoneyDialogFragment.Companion instance = new MoneyDialogFragment.Companion();
        Companion = instance;
    }
    
    public static final MoneyDialogFragment.Companion Companion;
}
