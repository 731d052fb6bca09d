/*
 * Shows the province and city list passed in through the intent as a four-column grid, with one
 * section header per province, and returns the tapped city to the caller. onCreate flattens the
 * provinces into ItemSection rows and hands them to AuthDistrictVModel. Its setDistricts stores
 * the rows and fires a trigger, which the list LiveData maps to a single-item Observable. Refresh
 * and load-more are switched off because the whole list arrives at once. A city click builds a
 * District whose name joins the province and city, sets it as an OK result and finishes.
 */
package cn.dratevan.module.home.idphoto

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.dratevan.R
import cn.dratevan.entity.ItemSection
import cn.dratevan.model2.SpecDetail
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.resource.Resource
import com.calnolor.framework.core.view.switchMap
import com.calnolor.framework.core.view.toResourceLiveData
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable

class AuthDistrictListActivity : BaseListActivity<ItemSection>() {
    private val districts by lazy {
        intent.getSerializableExtra(ExtraKeys.getItems()) as List<SpecDetail.AuthDistrict>
    }

    private val districtVModel by lazy {
        ViewModelProviders.of(this).get(AuthDistrictVModel::class.java)
    }

    class AuthDistrictVModel(application: Application) : ListVModel<ItemSection>(application) {
        private val refreshTrigger = MutableLiveData<Int>()
        /**
         * The lambda reads the districts property each time the trigger changes, so it picks up
         * the list assigned in setDistricts rather than the empty list present at construction.
         */
        private val districtsData = refreshTrigger.switchMap {
            Observable.just(districts).toResourceLiveData()
        }
        var districts = emptyList<ItemSection>()
            private set

        override fun updateRange(start: Int, end: Int, data: ItemSection?) {}

        override fun getListData(): LiveData<Resource<List<ItemSection>>> {
            return districtsData
        }

        fun setDistricts(districts: List<ItemSection>) {
            // The field must be assigned before the trigger is set, since the switchMap lambda
            // reads it when the trigger changes; the value 1 itself carries no meaning.
            this.districts = districts
            refreshTrigger.value = 1
        }
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        setRefreshEnabled(false)
        setLoadMoreEnabled(false)
        recyclerView.setBackgroundResource(R.drawable.bg_without_border)
    }

    override val viewModel: AuthDistrictVModel get() {
        return districtVModel
    }

    override fun onItemClick2(adapter: BaseQuickAdapter<ItemSection, in BaseViewHolder>, view: View, position: Int) {
        super.onItemClick2(adapter, view, position)
        val item = adapter.getItem(position)!!
        // Taps on province headers return here without setting any result, so the screen stays
        // open.
        if (item.isHeader) return
        val district = item.t
        val provinceName = item.header
        // For a city row the header holds its province name, so province "P" with city "C" gives
        // the name "P,C"; the other arguments are fixed values passed to copyWithDefaults.
        val picked = SpecDetail.District.copyWithDefaults(district, "$provinceName,${district.name}", "", 2, null)
        setResult(Activity.RESULT_OK, Intent().putExtra(ExtraKeys.getItem(), picked))
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_auth_district

    override fun createLayoutManager(): GridLayoutManager = GridLayoutManager(this, 4)

    override fun createAdapter(): BaseQuickAdapter<ItemSection, out BaseViewHolder> {
        return object : BaseSectionQuickAdapter<ItemSection, BaseViewHolder>(
                R.layout.item_auth_district,
                R.layout.layout_list_section,
                emptyList()
        ) {
            override fun convertHead(helper: BaseViewHolder, item: ItemSection) {
                helper.setText(R.id.list_section, item.header)
            }

            override fun convert(helper: BaseViewHolder, item: ItemSection) {
                helper.setText(R.id.auth_district_name, item.t.name)
            }
        }
    }

    override fun createItemDecorations(): List<RecyclerView.ItemDecoration> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One section header per province, followed by its cities
        districts.flatMap {
            // The province name is saved here because the inner lambda's it shadows the province.
            val provinceName = it.name
            // For example, two provinces with three and one cities become six rows: header, three
            // cities, header, one city.
            listOf<ItemSection>(ItemSection(true, it.name)).plus(
                    it.cities.map {
                        // Each city row takes its province name as header, which onItemClick2
                        // reads back to build the combined name.
                        ItemSection(provinceName, it)
                    }
            )
        }.toList().let {
            viewModel.setDistricts(it)
        }
    }
}
