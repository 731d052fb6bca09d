/*
 * Lets the user pick a printer. A two-tab pager lists nearby and frequently used printers, and
 * typing in the address field runs a city-scoped search shown in an overlaid search fragment. The
 * city comes from a one-shot location fix at creation or from the city-list screen's result, and
 * both paths go through setCity; search will not run until a city is set. A pick made on the map
 * screen is handed back unchanged to this activity's caller, and the activity finishes. Back first
 * clears a non-blank search before leaving.
 */
package cn.dratevan.module.home.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.module.home.common.printer.NearByPrinterFragment
import cn.dratevan.module.home.common.printer.PersonalPrinterFragment
import cn.dratevan.module.home.common.printer.PrinterListFragment
import cn.dratevan.module.home.common.printer.PrinterSearchFragment
import cn.dratevan.module.map.BaseMapActivity
import cn.dratevan.model2.City
import cn.dratevan.util.CityParser
import cn.dratevan.util.SimpleTextWatcher
import com.calnolor.framework.core.ExtraKeys
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import kotlinx.android.synthetic.main.activity_choose_printer.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.toast

class ChoosePrinterActivity : BaseMapActivity() {
    companion object {
        /**
         * Request codes that onActivityResult uses to tell the city-list result from the map
         * result.
         */
        val REQUEST_CITY = 0xf01
        val REQUEST_MAP = 0xf02
    }

    /**
     * Page order must match titles and tabIcons. The adapter and the tab loop index all three
     * lists together, so adding a page needs an entry in each.
     */
    private val fragments: List<PrinterListFragment> = listOf(
        NearByPrinterFragment.getInstance(),
        PersonalPrinterFragment.getInstance()
    )
    private val titles = listOf("附近设备", "常用设备")
    private val tabIcons = listOf(R.drawable.ic_nearby_printer, R.drawable.ic_favorite_printer)
    /**
     * Looked up from the inflated layout on first use, which happens inside onContentReady after
     * the content view exists.
     */
    private val printerSearchFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_printer_search) as PrinterSearchFragment
    }

    /**
     * Null until a location fix or the city list supplies one.
     */
    private var city: City? = null
    /**
     * Assigned in onContentReady and read again in onDestroy to unregister it.
     */
    private lateinit var searchTextWatcher: TextWatcher

    override fun getLayoutId(): Int = R.layout.activity_choose_printer

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)

        choose_printer_city.setOnClickListener { ActivityNavigator.openCityList(this, REQUEST_CITY) }
        choose_printer_address_in_map.setOnClickListener {
            ActivityNavigator.openChoosePrinterInMap(this, REQUEST_MAP)
        }

        choose_printer_pager.adapter =
                object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = fragments[position]

            override fun getCount() = fragments.size

            override fun getPageTitle(position: Int) = titles[position]
        }
        // Keeps every page alive, so neither tab's fragment is torn down when the user swipes
        // between them.
        choose_printer_pager.offscreenPageLimit = fragments.size
        choose_printer_tabs.setupWithViewPager(choose_printer_pager)
        // Runs after setupWithViewPager because the tabs exist only then. Each tab's default view
        // is replaced by an inflated icon-plus-title item, and getTabAt may return null, hence the
        // safe call.
        tabIcons.forEachIndexed { index, icon ->
            val tab = choose_printer_tabs.getTabAt(index)
            val tabItem = layoutInflater.inflate(R.layout.layout_tab_item, choose_printer_tabs, false)
            (tabItem.findViewById(R.id.tab_icon) as ImageView).imageResource = icon
            (tabItem.findViewById(R.id.tab_text) as TextView).text = titles[index]
            tab?.customView = tabItem
        }

        searchTextWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)

                // Old results are cleared on every change, even before the city check, so results
                // from an earlier query never stay on screen.
                printerSearchFragment.clearAdapterData()
                if (editable.isEmpty()) {
                    supportFragmentManager.beginTransaction().hide(printerSearchFragment).commit()
                } else {
                    // Without a city the user is prompted and nothing is searched, and the search
                    // fragment keeps whatever visibility it had.
                    if (city == null) {
                        this@ChoosePrinterActivity.toast("请选择城市")
                        return
                    }
                    printerSearchFragment.search(city?.treeCode!!, editable.toString())
                    supportFragmentManager.beginTransaction().show(printerSearchFragment).commit()
                }
            }
        }
        choose_printer_address_input.addTextChangedListener(searchTextWatcher)
        // The search overlay starts hidden and appears only once text is typed.
        supportFragmentManager.beginTransaction().hide(printerSearchFragment).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results and results without an intent are ignored.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            when (requestCode) {
                REQUEST_CITY -> setCity(intent.getSerializableExtra(ExtraKeys.getItem()) as City)
                REQUEST_MAP -> {
                    // The map screen's intent is forwarded as this activity's own result.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Clearing the text fires the watcher, which hides the search overlay. So the first back
        // press ends the search and a second one leaves the screen.
        if (choose_printer_address_input.text.isNotBlank()) {
            choose_printer_address_input.setText("")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered before the single request so the fix can't be missed. If the
        // location maps to no known city, the current city stays as it was.
        locationHelper2.addListener(
                object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                location?.let {
                    CityParser.INSTANCE.findByLocation(location)?.let { city -> setCity(city) }
                }
            }
        })
        locationHelper2.requestSingleLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        choose_printer_address_input.removeTextChangedListener(searchTextWatcher)
    }

    /**
     * Keeps the stored city and the visible label in step; search reads the field.
     */
    private fun setCity(city: City) {
        this.city = city
        choose_printer_city.text = city.name
    }
}
