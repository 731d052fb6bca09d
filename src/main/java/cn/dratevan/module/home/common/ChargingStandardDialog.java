package cn.dratevan.module.home.common;

import a.a.i;
import a.e.b.g;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v7.app.l;
import android.support.v7.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.PrintPrice;

import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.k_2;

import java.util.HashMap;
import java.util.List;

public final class ChargingStandardDialog extends m
{
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    // Frameless dialog that stays open on touches outside it.
    @Override
    public Dialog a(Bundle savedInstanceState)
    {
        Dialog dialog = (Dialog)new l(getContext(), R.style.Dialog_NoFrame);
        ((l)dialog).setCanceledOnTouchOutside(false);
        return dialog;
    }

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null)
            this.viewCache.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        k_2 result = BbysRepository.INSTANCE.getChargingStandards();
        Observers.Companion observers = Observers.instance;
        j activity = requireActivity();
        a.e.b.j.a(activity, "requireActivity()");
        RxExtensionsKt.withCallback(result,
                (Observer) Observers.Companion.createDialogObserver$default(observers, (Context) activity, null, false,
                        null, 14, null)).d((io.reactivex.d.f) ChargingListMapper.INSTANCE).d((io.reactivex.d.e) new io.reactivex.d.e<List<PrintPrice>>() {
            @Override
            public final void a(List<PrintPrice> list) {
                ChargingStandardDialog.this.getView();
                TextView container = (TextView) ChargingStandardDialog.this.getCachedView(R.id.charging_standard_content);
                a.e.b.j.a(container, "charging_standard_content");
                a.e.b.j.a(list, "");
                container.setText((CharSequence) i.a((Iterable) list, (CharSequence) "", null, null, 0, null,
                        (a.e.a.b_2) ChargingItemFormatter.INSTANCE, 30, null));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        a.e.b.j.b(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_charging_standard, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a.e.b.j.b(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView)getCachedView(R.id.dialog_close_action);
        imageView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // closes the dialog
                b();
            }
        });
    }

    public static final class Companion
    {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        public final ChargingStandardDialog newInstance()
        {
            return new ChargingStandardDialog();
        }
    }
}
