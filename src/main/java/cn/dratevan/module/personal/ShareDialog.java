/*
 * Shows a bottom-sheet share panel. Companion.newInstance builds it, onCreateView inflates the
 * dialog_share layout, and onViewCreated wires the four share buttons to onClick and the cancel
 * button to dismiss. onClick maps the tapped view to a ShareSDK platform name, fills ShareParams
 * with fixed content and the app name, starts the share, then closes the sheet. Views are looked
 * up through findCachedView, whose cache onDestroyView empties.
 */
package cn.dratevan.module.personal;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dratevan.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to the View found for it; created on first lookup and emptied in
     * onDestroyView so views from a destroyed hierarchy are not handed out.
     */
    private HashMap viewCache;

    /**
     * Returns the cached View for id i, or searches getView and caches the result. Returns null
     * when the fragment has no view yet or any more. A lookup that finds nothing stores null, so
     * the next call for that id searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // Starts from Wechat.NAME because the plain WeChat button has no case of its own; it and
        // any unknown id fall through to this default.
        String name = Wechat.NAME;
        switch (v.getId()) {
            case R.id.share_qq_action /*2131296922*/:
                name = QQ.NAME;
                break;
            case R.id.share_qzone_action /*2131296923*/:
                name = QZone.NAME;
                break;
            case R.id.share_wechat_moments_action /*2131296925*/:
                name = WechatMoments.NAME;
                break;
            default:
                break;
        }
        // The app name serves as both the title and the site name of the shared link.
        String string = getString(R.string.app_name);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl("https://static.example/images/share-logo.png");
        shareParams.setShareType(4);
        shareParams.setTitle(string);
        shareParams.setTitleUrl("http://sj.qq.com/myapp/detail.htm?apkName=cn.dratevan");
        shareParams.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=cn.dratevan");
        shareParams.setSite(string);
        shareParams.setSiteUrl("http://sj.qq.com/myapp/detail.htm?apkName=cn.dratevan");
        shareParams.setText("打印复印，生活照，证件照等，不出小区统统搞定；电子发票免费");
        // Looks the platform up by the chosen name, so a tap on share_qzone_action shares through
        // QZone.NAME.
        ShareSDK.getPlatform(name).share(shareParams);
        // Closes the sheet once share has been called.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view hierarchy is torn down, so a recreated view is searched afresh
        // instead of reusing old View objects.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Each cast assumes the id is a TextView in dialog_share; if an id is absent,
        // findCachedView returns null and the setOnClickListener call throws NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findCachedView(R.id.share_wechat_action)).setOnClickListener((View.OnClickListener) this);
        ((TextView) findCachedView(R.id.share_wechat_moments_action)).setOnClickListener((View.OnClickListener) this);
        ((TextView) findCachedView(R.id.share_qq_action)).setOnClickListener((View.OnClickListener) this);
        ((TextView) findCachedView(R.id.share_qzone_action)).setOnClickListener((View.OnClickListener) this);
        ((TextView) findCachedView(R.id.share_cancel_action)).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            // Cancel only dismisses the sheet, without sharing anything.
            @Override
            public final void onClick(View view) {
                ShareDialog.this.dismiss();
            }
        });
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a fresh dialog with an empty arguments Bundle attached.
         */
        public final ShareDialog newInstance() {
            ShareDialog dialog = new ShareDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }
}
