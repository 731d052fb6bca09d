/*
 * ID photo spec browser with a tab per spec group and, below it, a list of specs for the chosen
 * tab. IdPhotoVModel supplies the group tabs, and IdPhotoSpecVModel loads specs for a group id,
 * with -1 meaning all groups. Tapping a spec opens its detail page by id, and a separate button
 * opens the user's own ID photos.
 */
package cn.dratevan.module.home.idphoto

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.IdPhotoSpec
import cn.dratevan.module.home.idphoto.vmodel.IdPhotoSpecVModel
import cn.dratevan.module.home.idphoto.vmodel.IdPhotoVModel
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 证件照: 规格分组的标签("全部"在前)和所选分组的规格, 点规格进入规格详情; 我的证件照.
 */
class IdPhotoActivity : BaseListActivity<IdPhotoSpec.Spec>() {

    /**
     * Loads only the group names used for tabs.
     */
    private val groupVModel by lazy { ViewModelProviders.of(this).get(IdPhotoVModel::class.java) }

    private val specVModel by lazy { ViewModelProviders.of(this).get(IdPhotoSpecVModel::class.java) }

    /**
     * The list shown is the spec model's, switched by select().
     */
    override val viewModel: ListVModel<IdPhotoSpec.Spec> get() = specVModel

    override fun getLayoutId(): Int = R.layout.activity_id_photo

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // The list changes only through tab selection, so pull-to-refresh and paging are off.
        setRefreshEnabled(false)
        setLoadMoreEnabled(false)
        val groups = findViewById<TabLayout>(R.id.idphoto_groups)
        // The tag -1 marks the all-specs tab; group tabs carry their id as an Int.
        groups.addTab(groups.newTab().setText(R.string.idphoto_all_specs).setTag(-1))
        groups.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag must be an Int, which holds for tabs added here and in onCreate.
                specVModel.select(tab.tag as Int)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        findViewById<View>(R.id.idphoto_mine_action).setOnClickListener { ActivityNavigator.openIdPhotoMine(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emission appends its groups after the existing tabs.
        val groups = findViewById<TabLayout>(R.id.idphoto_groups)
        groupVModel.listData.observe(this, Observer { resource ->
            resource?.data?.forEach { groups.addTab(groups.newTab().setText(it.labelName).setTag(it.id)) }
        })
        groupVModel.updateRange(1, 0, null)
        // The "all" tab is added before the listener is registered, so its automatic first
        // selection never reaches the listener. This call loads the all-specs list directly.
        specVModel.select(-1)
    }

    override fun createAdapter(): BaseQuickAdapter<IdPhotoSpec.Spec, out BaseViewHolder> {
        return object : BaseQuickAdapter<IdPhotoSpec.Spec, BaseViewHolder>(R.layout.item_idphoto_spec) {
            override fun convert(helper: BaseViewHolder, item: IdPhotoSpec.Spec) {
                helper.setText(R.id.idphoto_spec_name, item.name)
                // Shows the pixel size, e.g. width 295 and height 413 give "295 x 413 px".
                helper.setText(R.id.idphoto_spec_size, "${item.pixelWidth} x ${item.pixelHeight} px")
            }
        }
    }

    override fun onItemClick2(adapter: BaseQuickAdapter<IdPhotoSpec.Spec, in BaseViewHolder>, view: View, position: Int) {
        super.onItemClick2(adapter, view, position)
        // The clicked position is expected to hold an item; a null item throws here.
        ActivityNavigator.openIdPhotoSpecDetail(this, adapter.getItem(position)!!.id)
    }
}
