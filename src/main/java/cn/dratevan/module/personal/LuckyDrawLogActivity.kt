/*
 * Lists the user's lucky draw records, one row per record with its prize name and creation time.
 * The rows come from a view model scoped to this activity, which the base list class reads through
 * the viewModel override.
 */
package cn.dratevan.module.personal

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle

import cn.dratevan.R
import cn.dratevan.model2.LuckyDrawLog
import cn.dratevan.module.personal.vmodel.LucyLogVModel

import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的-抽奖记录
 */
class LuckyDrawLogActivity : BaseListActivity<LuckyDrawLog>() {

    /**
     * Created on first access by ViewModelProviders and kept across configuration changes, so
     * rotating the screen does not reload the records.
     */
    override val viewModel: ListVModel<LuckyDrawLog> by lazy { ViewModelProviders.of(this).get(LucyLogVModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paging is turned off, and the first load is started directly in onCreate instead of
        // waiting for a retry.
        setLoadMoreEnabled(false)
        onStateRetry()
    }

    override fun createAdapter(): BaseQuickAdapter<LuckyDrawLog, out BaseViewHolder> =
            object : BaseQuickAdapter<LuckyDrawLog, BaseViewHolder>(R.layout.item_lucky_draw_log) {
                override fun convert(helper: BaseViewHolder, item: LuckyDrawLog) {
                    // Both fields are shown as received, with no formatting.
                    helper.setText(R.id.lucky_draw_log_prize, item.prizeName)
                    helper.setText(R.id.lucky_draw_log_time, item.createTime)
                }
            }
}
