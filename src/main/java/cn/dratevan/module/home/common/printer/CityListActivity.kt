/*
 * Shows a sectioned, letter-indexed list of cities and returns the one the user picks as this
 * activity's result. A header of hot-city buttons and a current-location button, filled by a
 * single location request made in onCreate, offer shortcuts; these and list item clicks all end in
 * finishWithCity. When data loads, the position of each section header is stored in cityIndex so
 * the side letter bar can jump to it. List data comes from CityVModel through viewModel, and a
 * refresh first empties Prefs.cities.
 */
package cn.dratevan.module.home.common.printer

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.Prefs
import cn.dratevan.entity.PhotoSection
import cn.dratevan.main.LocationHelper
import cn.dratevan.module.home.common.printer.vmodel.CityVModel
import cn.dratevan.model2.City
import cn.dratevan.util.CityParser
import cn.dratevan.widget.IndexerBar
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.intentFor
import com.calnolor.framework.core.ExtraKeys

class CityListActivity : BaseListActivity<PhotoSection>() {

    override fun getLayoutId() = R.layout.activity_city_list

    /**
     * LocationHelper is built on first use, which is in onCreate.
     */
    private val locationHelperLazy = lazy { LocationHelper(this) }
    private val locationHelper by locationHelperLazy

    /**
     * The hot-city buttons are inflated as an adapter header view, so every list position after it
     * shifts by headerLayoutCount.
     */
    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)
        val view = layoutInflater.inflate(R.layout.layout_city_hot, recyclerView, false)
        view.findViewById<TextView>(R.id.city_hot_beijing).setOnClickListener {
            finishWithCity(it.tag as City)
        }
        view.findViewById<TextView>(R.id.city_hot_guangzhou).setOnClickListener {
            finishWithCity(it.tag as City)
        }
        view.findViewById<TextView>(R.id.city_hot_hangzhou).setOnClickListener {
            finishWithCity(it.tag as City)
        }
        view.findViewById<TextView>(R.id.city_hot_shanghai).setOnClickListener {
            finishWithCity(it.tag as City)
        }
        view.findViewById<TextView>(R.id.city_hot_shenzhen).setOnClickListener {
            finishWithCity(it.tag as City)
        }
        // Each tag is set from a CityParser lookup of the button's own label text. This runs after
        // the listeners are attached, which still works because the listeners only read the tag
        // when clicked.
        view.findViewById<TextView>(R.id.city_hot_beijing).tag = CityParser.INSTANCE.findByCityName(view.findViewById<TextView>(R.id.city_hot_beijing).text.toString())
        view.findViewById<TextView>(R.id.city_hot_guangzhou).tag = CityParser.INSTANCE.findByCityName(view.findViewById<TextView>(R.id.city_hot_guangzhou).text.toString())
        view.findViewById<TextView>(R.id.city_hot_hangzhou).tag = CityParser.INSTANCE.findByCityName(view.findViewById<TextView>(R.id.city_hot_hangzhou).text.toString())
        view.findViewById<TextView>(R.id.city_hot_shanghai).tag = CityParser.INSTANCE.findByCityName(view.findViewById<TextView>(R.id.city_hot_shanghai).text.toString())
        view.findViewById<TextView>(R.id.city_hot_shenzhen).tag = CityParser.INSTANCE.findByCityName(view.findViewById<TextView>(R.id.city_hot_shenzhen).text.toString())
        getAdapter()?.addHeaderView(view)
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        findViewById<TextView>(R.id.city_current_city).setOnClickListener {
            // The tag is set only once a location resolves to a City, so until then a click does
            // nothing.
            val city = it.tag as? City ?: return@setOnClickListener
            finishWithCity(city)
        }
        findViewById<IndexerBar>(R.id.city_letter_index).setOnTouchingLetterChangedListener(object : IndexerBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // A letter with no section is ignored. For data [header A, city, city, header B],
                // cityIndex is {A=0, B=3}; with one header view, touching B scrolls to adapter
                // position 4.
                val pos = cityIndex[s] ?: return
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // header views come before the list items, so shift past them
                    layoutManager.scrollToPositionWithOffset(pos + (getAdapter()?.headerLayoutCount ?: 0), 0)
                } else {
                    recyclerView.scrollToPosition(pos)
                }
            }
        })
    }

    /**
     * Maps section header text to that header's index in the data list, not counting adapter
     * header views. It stays empty until the first non-null load.
     */
    private var cityIndex: Map<String, Int> = emptyMap()

    override fun onDataLoaded(list: List<PhotoSection>?) {
        super.onDataLoaded(list)
        if (list == null) return
        // Only header entries are kept, each keyed by its header text and mapped to its own index.
        cityIndex = list.withIndex().filter { it.value.isHeader }.associate { it.value.header to it.index }
        // The keys keep list order, so the bar shows only letters that have sections, in the order
        // they appear.
        findViewById<IndexerBar>(R.id.city_letter_index).indexer = cityIndex.keys.toTypedArray()
    }

    /**
     * The ViewModel is scoped to this activity and is created on first access.
     */
    private val cityVModelLazy = lazy { ViewModelProviders.of(this).get(CityVModel::class.java) }

    protected fun getViewModel2(): CityVModel = cityVModelLazy.value

    override fun onItemClick2(adapter: BaseQuickAdapter<PhotoSection, in BaseViewHolder>, view: View, position: Int) {
        super.onItemClick2(adapter, view, position)
        // The clicked item is cast to PhotoSection; section header rows are ignored below.
        val item = adapter.getItem(position)!! as PhotoSection
        if (item.isHeader) return
        finishWithCity(item.t)
    }

    private val cityVModel by cityVModelLazy

    /**
     * The base list activity reads its data through this property.
     */
    override val viewModel: ListVModel<PhotoSection> get() = getViewModel2()

    override fun onRefresh() {
        // Prefs.cities is emptied before the base refresh runs.
        Prefs.cities = emptyList()
        super.onRefresh()
    }

    override fun createAdapter(): BaseQuickAdapter<PhotoSection, out BaseViewHolder> {
        // The adapter binds city rows with item_city and section rows with layout_list_section,
        // choosing between them by the item's isHeader flag.
        return object : BaseSectionQuickAdapter<PhotoSection, BaseViewHolder>(R.layout.item_city, R.layout.layout_list_section, emptyList()) {
            override fun convert(helper: BaseViewHolder, item: PhotoSection) {
                convertCity(helper, item)
            }

            override fun convertHead(helper: BaseViewHolder, item: PhotoSection) {
                convertSectionHeader(helper, item)
            }

            private fun convertSectionHeader(helper: BaseViewHolder, item: PhotoSection) {
                helper.setText(R.id.list_section, item.header)
            }

            private fun convertCity(helper: BaseViewHolder, item: PhotoSection) {
                val cityName: TextView = helper.itemView.findViewById(R.id.city_name)
                cityName.text = item.t.name
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each received location updates the current-city label and stores the City in its tag. A
        // null location, or one CityParser cannot match, leaves the label unchanged.
        locationHelper.addListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                if (location == null) return
                val city = CityParser.INSTANCE.findByLocation(location)?:return
                findViewById<TextView>(R.id.city_current_city).text = city.name
                findViewById<TextView>(R.id.city_current_city).tag = city
            }
        })
        locationHelper.requestSingleLocation()
        // Paging is switched off for this list, and onStateRetry is then called from creation.
        setLoadMoreEnabled(false)
        onStateRetry()
    }

    /**
     * Android calls this overload only for activities that persist state across reboots; it also
     * calls onStateRetry.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        onStateRetry()
    }

    private fun finishWithCity(city: City) {
        // The chosen City is returned under ExtraKeys.instance.item with RESULT_OK before the
        // activity closes.
        setResult(Activity.RESULT_OK, intentFor<Activity>(ExtraKeys.instance.item to city))
        finish()
    }
}
