/*
 * Shows the user's personal page and routes taps on its rows to other screens. initView makes the
 * fragment the click listener of eight views and fills the header from the user info kept in
 * Prefs. Each onResume then fetches fresh user info from BbysRepository, bound to the fragment's
 * lifecycle, and redraws the header through the same showUserInfo. All view lookups go through
 * findCachedView, whose id-to-view map is emptied in onDestroyView. onClick dispatches by view id
 * to ActivityNavigator, to the share dialog, or to a logout confirmation; its yes action calls the
 * repository and the push service, logs out and finishes the host activity.
 */
package cn.dratevan.module.personal;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.Prefs;
import cn.dratevan.common.ImageLoaders;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model2.UserInfo;

import com.calnolor.framework.core.list.BaseFragment;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.tencent.android.tpush.XGPushManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PersonalFragment extends BaseFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);

    /**
     * Delegates to Companion.newInstance, so every instance made this way carries an empty,
     * non-null arguments Bundle.
     */
    public static PersonalFragment newInstance() {
        return Companion.newInstance();
    }
    /**
     * Maps a view id, boxed as an Integer, to the view found for it. It is created on the first
     * lookup in findCachedView and emptied by clearViewCache when the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Fills the header from userInfo: avatar through ImageLoaders, masked mobile number, money and
     * points. It must run while the fragment's view exists, because findCachedView returns null
     * otherwise and the not-null checks then throw IllegalStateException.
     */
    @SuppressLint("SetTextI18n")
    private final void showUserInfo(UserInfo userInfo) {
        CircleImageView circleImageView = (CircleImageView) findCachedView(R.id.personal_avatar);
        Intrinsics.checkExpressionValueIsNotNull(circleImageView, "personal_avatar");
        ImageLoaders.loadUserHead((ImageView) circleImageView, userInfo.getHeadPicSrc());
        TextView textView = (TextView) findCachedView(R.id.personal_telephone_num);
        Intrinsics.checkExpressionValueIsNotNull(textView, "personal_telephone_num");
        // maskMobile is called with its default argument, so the masking follows whatever UserInfo
        // uses by default.
        textView.setText(UserInfo.maskMobile$default(userInfo, null, 1, null));
        textView = (TextView) findCachedView(R.id.personal_money);
        Intrinsics.checkExpressionValueIsNotNull(textView, "personal_money");
        // Money and points are joined by plain string concatenation with no number formatting, so
        // they appear exactly as their string form.
        textView.setText("￥" + userInfo.getMoney());
        textView = (TextView) findCachedView(R.id.personal_points);
        Intrinsics.checkExpressionValueIsNotNull(textView, "personal_points");
        textView.setText("积分 " + userInfo.getPoints());
    }

    /**
     * Static bridge that lets the anonymous Consumer in onResume call the private instance method.
     */
    public static final void showUserInfo(PersonalFragment fragment, UserInfo userInfo) {
        fragment.showUserInfo(userInfo);
    }

    /**
     * 显示分享弹窗
     */
    private final void showShareDialog() {
        // The child fragment manager ties the dialog to this fragment rather than to the activity,
        // and the tag identifies it inside that manager.
        ShareDialog.Companion.newInstance().show(getChildFragmentManager(), "share_dialog");
    }

    /**
     * 显示注销确认提示框
     */
    private final void showLogoutConfirm() {
        // Configures the Anko alert with the title resource, the logout question, and yes and no
        // buttons. A new builder is made on each showLogoutConfirm call, so each dialog gets fresh
        // callbacks.
        final class LogoutDialogBuilder extends Lambda implements Function1 {
            LogoutDialogBuilder() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((org.jetbrains.anko.AlertBuilder) o);
                return Unit.INSTANCE;
            }

            public final void invoke(org.jetbrains.anko.AlertBuilder<? extends DialogInterface> alert) {
                Intrinsics.checkParameterIsNotNull(alert, "alert");
                alert.setTitleResource(R.string.tip);
                alert.setMessage((CharSequence) "是否退出登录？");
                final class LogoutConfirmAction extends Lambda implements Function1 {
                    LogoutConfirmAction() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        invoke((DialogInterface) o);
                        return Unit.INSTANCE;
                    }

                    /**
                     * Runs when the user confirms. The repository request and the push call are
                     * started first, then ActivityNavigator.logout, and the host activity is
                     * finished last, once the logout navigation has been requested.
                     */
                    public final void invoke(DialogInterface it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // getNotifications is subscribed with no callback and no consumer, so its
                        // result is not observed here.
                        RxExtensionsKt.withCallback(BbysRepository.INSTANCE.getNotifications(), null).subscribe();
                        FragmentActivity activity = PersonalFragment.this.requireActivity();
                        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                        // Passes the application context and an empty string to registerPush. The
                        // application context stays valid after this activity finishes.
                        XGPushManager.registerPush(activity.getApplicationContext(), "");
                        ActivityNavigator activityNavigator = ActivityNavigator.INSTANCE;
                        FragmentActivity requireActivity = PersonalFragment.this.requireActivity();
                        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                        activityNavigator.logout((Context) requireActivity);
                        PersonalFragment.this.requireActivity().finish();
                    }
                }
                alert.positiveButton("是", (Function1) new LogoutConfirmAction());
                // The negative button gets the shared no-op LogoutCancelListener, so tapping it
                // runs no code of its own.
                alert.negativeButton("否", (Function1) LogoutCancelListener.INSTANCE);
            }
        }
        Function1 init = (Function1) new LogoutDialogBuilder();
        org.jetbrains.anko.AndroidDialogsKt.alert((Context) getActivity(), init).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Returns the view for id i. It looks in viewCache first; on a miss it falls back to
     * getView().findViewById and caches the result.
     */
    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            // Before the view is created or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // A null from findViewById is stored as well. Because get then yields null again, a
            // later call simply searches once more.
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Runs the base setup first, then wires the clicks and shows the stored user info, so the
     * header is filled before any network reply.
     */
    @Override
    protected void initView(View contentView, Bundle intent) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.initView(contentView, intent);
        // All eight views share this fragment as their listener, and onClick tells them apart by
        // id. A view missing from the layout would make setOnClickListener throw
        // NullPointerException.
        for (View onClickListener : CollectionsKt.listOf(new View[]{(View) (LinearLayout) findCachedView(R.id.personal_info),
                (View) (TextView) findCachedView(R.id.personal_wallet), (View) (TextView) findCachedView(R.id.personal_doc_lib),
                (View) (TextView) findCachedView(R.id.personal_history_order),
                (View) (TextView) findCachedView(R.id.personal_lucylog), (View) (TextView) findCachedView(R.id.personal_share),
                (View) (TextView) findCachedView(R.id.personal_setting), (View) (TextView) findCachedView(R.id.personal_logout)})) {
            onClickListener.setOnClickListener((View.OnClickListener) this);
        }
        // Prefs holds the last known user info. onResume replaces it on screen with a fresh copy
        // from BbysRepository.
        showUserInfo(Prefs.INSTANCE.getUserInfo());
    }

    /**
     * Empties the map but keeps it, so the next lookup fills it again from the current view.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Routes a tap by view id. Six ids open screens through ActivityNavigator with the host
     * activity as the Context, one shows the share dialog and one shows the logout confirmation.
     * Any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity requireActivity;
        Intrinsics.checkParameterIsNotNull(v, "v");
        // The cases use literal numeric ids, so they must equal the generated ids of the views
        // registered in initView. If they differ, a tap silently reaches default.
        switch (v.getId()) {
            case 2131296749:
                ActivityNavigator activityNavigator = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                activityNavigator.openDocLib((Context) requireActivity);
                return;
            case 2131296753:
                ActivityNavigator activityNavigator2 = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                activityNavigator2.openHistoryOrder((Context) requireActivity);
                return;
            case 2131296758:
                ActivityNavigator activityNavigator3 = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                activityNavigator3.openPersonalInfo((Context) requireActivity);
                return;
            case 2131296770:
                showLogoutConfirm();
                return;
            case 2131296771:
                ActivityNavigator activityNavigator4 = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                activityNavigator4.openLucyLog((Context) requireActivity);
                return;
            case 2131296784:
                ActivityNavigator activityNavigator5 = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                activityNavigator5.openPersonalSetting((Context) requireActivity);
                return;
            case 2131296785:
                showShareDialog();
                return;
            case 2131296788:
                ActivityNavigator activityNavigator6 = ActivityNavigator.INSTANCE;
                requireActivity = requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                // openWallet is the only target that takes an extra argument, passed here as
                // false.
                activityNavigator6.openWallet((Context) requireActivity, false);
                return;
            default:
                return;
        }
    }

    /**
     * Clearing after super.onDestroyView drops views of the destroyed hierarchy, so a recreated
     * view never gets stale references from viewCache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Reloads user info from BbysRepository on every resume. bindToLifecycle ties the subscription
     * to this fragment as a LifecycleOwner, and withCallback is applied with its default
     * arguments. Each emitted UserInfo is checked non-null and passed to showUserInfo.
     */
    @Override
    public void onResume() {
        super.onResume();
        RxExtensionsKt.withCallback$default(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(
                BbysRepository.INSTANCE.getUserInfo(), (LifecycleOwner) this), null, 1, null)
                .subscribe((Consumer) new Consumer<UserInfo>() {
            @Override
            public final void accept(UserInfo it) {
                PersonalFragment personalFragment = PersonalFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                PersonalFragment.showUserInfo(personalFragment, it);
            }
        });
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * An empty Bundle is set so that getArguments() on the new fragment is non-null.
         */
        public final PersonalFragment newInstance() {
            PersonalFragment fragment = new PersonalFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
