/*
 * Shows a paged list in a RecyclerView and keeps it in step with a ListVModel. onCreate subscribes
 * to the view model's list data, and initView builds the RecyclerView, installs the adapter from
 * createAdapter with a load-more listener, then creates the load-more observer from that adapter.
 * reload restarts paging at the first page, and loadMore asks for the page after the last one that
 * arrived. Each successful result replaces the adapter's rows when it is the first page and
 * appends them otherwise. The page and loadedPage fields carry paging state between these paths.
 */
package com.calnolor.framework.core.list

import android.arch.lifecycle.LiveData
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.calnolor.framework.core.R
import com.calnolor.framework.core.observer.Observer
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.resource.Resource
import com.calnolor.framework.core.resource.Status
import com.calnolor.framework.core.view.observeResource
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 支持显示列表以及下拉刷新、上拉加载、错误重试的Fragment
 *
 * 步骤：
 * 1、继承BaseListFragment.kt；
 * 2、获取实体实现ListVModel；
 * 3、覆写createAdapter()方法，初始化Adatper。
 */
abstract class BaseListFragment<T> : RefreshStateFragment() {
    /**
     * Page numbering starts at 1, and loadedPage starts one below it to mean nothing has loaded
     * yet.
     */
    protected val firstPage = 1

    /**
     * 返回列表数据的VModel
     */
    protected abstract val viewModel: ListVModel<T>

    /**
     * 返回数据Adapter
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<T, in BaseViewHolder>

    protected var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
        private set
    protected lateinit var recyclerView: RecyclerView
    /**
     * The page most recently requested, which may not have arrived yet.
     */
    var page = firstPage
        private set
    /**
     * Advances only on a successful result. Example: after page 2 succeeds, loadMore asks for page
     * 3, and if page 3 fails, the next loadMore asks for page 3 again instead of skipping to 4.
     */
    private var loadedPage = firstPage - 1
    protected lateinit var moreLoading: Observer

    // 加载完数据的观察者
    private fun bindListObserver(data: LiveData<Resource<List<T>>>, observer: android.arch.lifecycle.Observer<Resource<List<T>>>? = null) {
        data.observeResource(this, this) {
            // 添加数据
            if (it != null && it.status == Status.SUCCESS && it.data != null) {
                // A success with data marks the requested page as loaded, so the next loadMore
                // builds on it.
                loadedPage = page
                // it.data was checked for null just above. Example: page 1 replaces all rows and
                // page 3 appends to them.
                if (page == firstPage) adapter?.setNewData(it.data) else adapter?.addData(it.data!!)
            }
            // The optional observer gets every resource, including loading and error ones, after
            // the adapter has been updated.
            observer?.onChanged(it)
        }
    }

    // 重新加载数据
    override fun reload() {
        super.reload()
        // Resets both counters so the next success replaces the rows rather than appending to
        // them.
        page = firstPage
        loadedPage = firstPage - 1
        // Starts from the first page with no existing rows, so the anchor index is 0 and there is
        // no anchor item.
        viewModel.updateRange(page, 0, null)
    }

    // 加载新数据
    fun loadMore() {
        // Derived from loadedPage rather than page, so a failed request is retried with the same
        // number.
        page = loadedPage + 1
        // Passes the index and value of the current last row, falling back to 0 and null when
        // there is no adapter.
        viewModel.updateRange(page, adapter?.data?.lastIndex ?: 0, adapter?.data?.lastOrNull())
    }

    // 支持列表的布局
    override fun getLayoutId() = R.layout.layout_recycler_view

    // 初始化布局
    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        super.initView(contentView, savedInstanceState)
        // 初始化列表
        recyclerView = contentView.findViewById<View>(R.id.recycler_view) as RecyclerView
        // Must come before moreLoading is created, because setAdapter inside it assigns the
        // adapter that the next step dereferences with !!.
        initRecyclerView(recyclerView)
        // Load More
        moreLoading = Observers.instance.createLoadMoreObserver(adapter!!)
    }

    /**
     * 初始化RecyclerView
     */
    protected open fun initRecyclerView(recyclerView: RecyclerView) {
        // 设置LayoutManager
        recyclerView.layoutManager = createLayoutManager()
        // 默认的Item动画
        recyclerView.itemAnimator = DefaultItemAnimator()
        // 添加行分隔线
        createItemDecorations().forEach { recyclerView.addItemDecoration(it) }
        // 添加Adapter
        @Suppress("UNCHECKED_CAST")
        setAdapter(createAdapter() as (BaseQuickAdapter<T, BaseViewHolder>))
        // 添加上拉刷新
        setLoadMoreEnabled(true)
        // Forwards the four kinds of click to the *3 hooks, casting the adapter to this list's
        // element type and treating the adapter and view as non-null.
        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, in BaseViewHolder>?, view: View?, position: Int) = onItemClick3(adapter!! as (BaseQuickAdapter<T, in BaseViewHolder>), view!!, position)
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, in BaseViewHolder>?, view: View?, position: Int) = onItemChildClick3(adapter!! as (BaseQuickAdapter<T, in BaseViewHolder>), view!!, position)
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, in BaseViewHolder>?, view: View?, position: Int) = onItemLongClick3(adapter!! as (BaseQuickAdapter<T, in BaseViewHolder>), view!!, position)
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, in BaseViewHolder>?, view: View?, position: Int) = onItemChildLongClick3(adapter!! as (BaseQuickAdapter<T, in BaseViewHolder>), view!!, position)
        })
    }

    /**
     * 可重写，返回LayoutManager
     */
    protected open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * 可重写，返回列表行分割线
     */
    protected open fun createItemDecorations(): List<RecyclerView.ItemDecoration> {
        return listOf(HorizontalDividerItemDecoration.Builder(activity).colorResId(R.color.list_divider).sizeResId(R.dimen.list_divider).build())
    }

    // 设置Adapter
    protected fun setAdapter(adapter: BaseQuickAdapter<T, BaseViewHolder>) {
        // The field and the RecyclerView must hold the same adapter, since setLoadMoreEnabled and
        // getObserver read the field. recyclerView must already be initialised.
        this.adapter = adapter
        recyclerView.adapter = adapter
    }

    /**
     * 可以上拉刷新
     *
     * @param enable  true open, false cancel
     */
    protected fun setLoadMoreEnabled(enable: Boolean) {
        if (enable) {
            // Has no effect if no adapter is set yet, which is why setAdapter runs first in
            // initRecyclerView.
            adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadMore() }, recyclerView)
        } else {
            adapter?.setOnLoadMoreListener(null, null)
        }
    }

    /**
     * 列表中Item的点击事件
     *
     * @param adapter  Adapter
     * @param view  对应的Row Item
     * @param position  在Data中的位置
     */
    open fun onItemClick3(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    /**
     * 列表中Item的长按事件
     *
     * @param adapter  Adapter
     * @param view  对应的Row Item
     * @param position  在Data中的位置
     */
    open fun onItemLongClick3(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    /**
     * 列表中Item子View的点击事件
     *
     * @param adapter  Adapter
     * @param view  对应的Row Item
     * @param position  在Data中的位置
     */
    open fun onItemChildClick3(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    /**
     * 列表中Item子View的长按事件
     *
     * @param adapter  Adapter
     * @param view  对应的Row Item
     * @param position  在Data中的位置
     */
    open fun onItemChildLongClick3(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    /**
     * 绑定列表数据的观察者
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Subscribes before any view exists, so viewModel must already be usable in onCreate.
        super.onCreate(savedInstanceState)
        // Init VModel
        bindListObserver(viewModel.getListData())
    }

    // 销毁
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requires the adapter to be set. While the adapter reports that it is loading more, the
     * load-more observer is used instead of the default one.
     */
    override fun getObserver() = when {
        // 加载更多
        adapter!!.isLoading -> moreLoading
        else -> super.getObserver()
    }
}
