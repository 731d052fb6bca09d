/*
 * Hosts the main screen: four fragments in a pager, with a radio-group tab bar that the pager and
 * tabs keep in step in both directions through tabIds. On creation it checks for an app update,
 * registers for push with the user id and may show the money dialog. onNewIntent switches tab by a
 * tag extra. Back presses go first to the guide web view when its tab is checked; otherwise a
 * press only arms an exit that a second press completes.
 */
package cn.dratevan.module.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.Prefs
import cn.dratevan.main.MoneyDialogFragment
import cn.dratevan.main.UpdateDialogFragment
import cn.dratevan.module.map.PrinterMapFragment
import cn.dratevan.module.personal.PersonalFragment
import cn.dratevan.module.web.WebViewFragment
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.UserInfo
import cn.dratevan.widget.UnScrollableViewPager
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.list.BaseFragment
import com.calnolor.framework.core.view.withCallback
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import org.jetbrains.anko.toast
import timber.log.Timber
import java.util.concurrent.TimeUnit

class HomeActivity : BaseActivity2(), ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Set by the first back press and cleared when the two-second timer fires.
     */
    private var exitPending = false
    /**
     * A new timer starts only when none is running, so repeated presses do not stretch the window.
     */
    private var backPressDisposable: Disposable? = null

    /**
     * mapOf keeps insertion order, so the key and value lists below share positions: home_tab_map
     * is index 1, and pager page 1 is PrinterMapFragment. All four fragments are built when the
     * activity is constructed.
     */
    private val fragments: Map<Int, BaseFragment> = mapOf(
            R.id.home_tab_home to HomeFragment.newInstance(),
            R.id.home_tab_map to PrinterMapFragment.newInstance(),
            R.id.home_tab_user_guide to (WebViewFragment.Factory).newInstance(Prefs.guideUrl),
            R.id.home_tab_personal to PersonalFragment.newInstance())

    private val tabIds = fragments.keys.toList()
    private val tabFragments = fragments.values.toList()

    /**
     * Values of the tabType extra that onNewIntent maps to tab ids.
     */
    companion object {
        val homeTag = "tab_home"
        val mapTag = "tab_map"
        val guideTag = "tab_guide"
        val personalTag = "tab_personal"
    }

    private fun registerPush() {
        // Cached user info first, then the server's; the first one with a user id registers for push
        Observable.concat(Observable.just(Prefs.userInfo), BbysRepository.INSTANCE.userInfo.withCallback())
                .filter(NonEmptyTokenFilter)
                .firstElement()
                .subscribe { it ->
                    XGPushManager.registerPush(applicationContext, it.userId, object : XGIOperateCallback {
                        // Failures are only logged; registration is not retried.
                        override fun onFail(o: Any?, i: Int, s: String?) {
                            Timber.e("XinGe -> onFail data = [" + o + "], errCode = [" + i + "], msg = [" + s + "]")
                        }

                        override fun onSuccess(o: Any?, i: Int) {
                            Timber.d("XinGe -> onSuccess data = [" + o + "], flag = [" + i + "]")
                        }
                    })

                }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        findViewById<UnScrollableViewPager>(R.id.home_content_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the fragment built up front, not a new one, so the pager and the map below
            // hold the same instances.
            override fun getItem(position: Int): Fragment {
                return getFragment(position)
            }

            fun getFragment(position: Int): BaseFragment {
                return tabFragments[position]
            }

            override fun getCount(): Int {
                return tabFragments.size
            }
        }
        findViewById<UnScrollableViewPager>(R.id.home_content_pager).addOnPageChangeListener(this)
        // A limit equal to the page count keeps every tab's fragment alive when switching tabs.
        findViewById<UnScrollableViewPager>(R.id.home_content_pager).setOffscreenPageLimit(tabFragments.size)
        findViewById<RadioGroup>(R.id.home_tab_group).setOnCheckedChangeListener(this)
        // Checking home fires onCheckedChanged, which moves the pager to index 0.
        findViewById<RadioGroup>(R.id.home_tab_group).check(R.id.home_tab_home)
        findViewById<ImageView>(R.id.home_tab_qr_scan).setOnClickListener { ActivityNavigator.requestCameraPermission(this@HomeActivity) }
    }

    override fun onBackPressed() {
        if (findViewById<RadioGroup>(R.id.home_tab_group).getCheckedRadioButtonId() == R.id.home_tab_user_guide) {
            val guideFragment = fragments[R.id.home_tab_user_guide] as WebViewFragment
            // When this returns true the press goes no further.
            if (guideFragment.handleBackPress()) {
                return
            }
        }
        // A second back press within two seconds exits
        if (backPressDisposable == null || backPressDisposable!!.isDisposed) {
            // Trace: first press starts the timer, finds exitPending false, sets it and toasts; a
            // second press within two seconds finds it true and exits. After two seconds the timer
            // clears it.
            backPressDisposable = Observable.timer(2, TimeUnit.SECONDS)
                    .bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe { exitPending = false }
        }
        if (exitPending) {
            super.onBackPressed()
            return
        }
        exitPending = true
        toast("再按一次退出")
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids not in tabIds give -1 and are ignored.
        val index = tabIds.indexOf(checkedId)
        if (index != -1) {
            // Switches without a scroll animation.
            findViewById<UnScrollableViewPager>(R.id.home_content_pager).setCurrentItem(index, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BbysRepository.INSTANCE.checkVersion().bindToLifecycle(this).withCallback()
                .subscribe { response ->
                    if (response.isSuccess && response.result!!.isUpdateAvailable(this@HomeActivity) && !response.result!!.isIgnoredVersion) {
                        UpdateDialogFragment.newInstance(response.result!!).show(supportFragmentManager, "update_version_dialog")
                    }
                }
        registerPush()
        // An id extra of 1 asks for the money dialog
        if (intent.getIntExtra(ExtraKeys.instance.id, -1) == 1) {
            (MoneyDialogFragment.Companion).newInstance().show(supportFragmentManager, "money_dialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener added in onContentReady.
        findViewById<UnScrollableViewPager>(R.id.home_content_pager).removeOnPageChangeListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A missing or unknown tag falls back to the home tab: "tab_map" selects the map tab,
            // an empty string selects home.
            var tabId = R.id.home_tab_home
            val tabTag = it.getStringExtra(ExtraKeys.instance.tabType) ?: ""
            if (tabTag == HomeActivity.homeTag) {
                tabId = R.id.home_tab_home
            } else if (tabTag == HomeActivity.mapTag) {
                tabId = R.id.home_tab_map
            } else if (tabTag == HomeActivity.guideTag) {
                tabId = R.id.home_tab_user_guide
            } else if (tabTag == HomeActivity.personalTag) {
                tabId = R.id.home_tab_personal
            }
            // Goes through onCheckedChanged to move the pager.
            findViewById<RadioGroup>(R.id.home_tab_group).check(tabId)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // RadioGroup.check does nothing for the already checked id, so this and onCheckedChanged
        // don't call each other endlessly.
        findViewById<RadioGroup>(R.id.home_tab_group).check(tabIds[position])
    }

    /**
     * Passes only user infos whose userId is non-empty, which registerPush needs before
     * registering.
     */
    private object NonEmptyTokenFilter : Predicate<UserInfo> {
        override fun test(t: UserInfo): Boolean {
            return t.userId.isNotEmpty()
        }
    }
}
