/*
 * Drives a paged list screen: a RecyclerView whose adapter is filled from the view model's list
 * LiveData, with the start page replacing the data and later pages appended. Reaching the end of
 * the list calls loadMore, which asks the view model for the page after the last one that loaded
 * successfully; a retry resets paging to the start page. While the adapter is loading more,
 * getObserver returns the load-more observer instead of the default one. An adapter data observer,
 * registered in onPostCreate and removed in onDestroy, switches between the empty and content
 * states after each data change.
 */
package com.calnolor.framework.core.activity

import android.arch.lifecycle.LiveData
import android.content.Intent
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

abstract class BaseListActivity<T> : BaseRefreshActivity() {

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var moreLoading: Observer
    protected val startPage: Int = 1
    /**
     * Page most recently requested; it can run ahead of loadedPage when a request fails.
     */
    var page: Int = startPage
        private set
    /**
     * Last page whose SUCCESS result reached the adapter; it starts one below startPage so the
     * first loadMore asks for startPage. If page 2 fails, loadedPage stays 1 and the next loadMore
     * asks for page 2 again.
     */
    private var loadedPage: Int = startPage - 1

    private var adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null

    // Refreshes the empty/content state whenever the adapter's data changes.
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        // Each notification re-checks the whole adapter list, not just the changed range.
        override fun onChanged() {
            super.onChanged()
            handleData(adapter?.data)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            handleData(adapter?.data)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            handleData(adapter?.data)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            handleData(adapter?.data)
        }
    }

    protected abstract val viewModel: ListVModel<T>

    protected abstract fun createAdapter(): BaseQuickAdapter<T, out BaseViewHolder>

    protected open fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    protected open fun createItemDecorations(): List<RecyclerView.ItemDecoration> =
            listOf(
                    HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.list_divider).sizeResId(R.dimen.list_divider).build()
            )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only SUCCESS results with non-null data change the adapter; see bindListObserver.
        bindListObserver(viewModel.listData)
    }


    override fun onDestroy() {
        super.onDestroy()
        adapter?.unregisterAdapterDataObserver(adapterObserver)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // If the adapter is still null at this point, nothing is registered and the empty/content
        // state is never updated by adapter changes.
        adapter?.registerAdapterDataObserver(adapterObserver)
    }

    override fun getLayoutId(): Int = R.layout.layout_recycler_view

    protected open fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = createLayoutManager()
            itemAnimator = DefaultItemAnimator()
            createItemDecorations().forEach { item: RecyclerView.ItemDecoration -> addItemDecoration(item) }
            // Goes through setAdapter so the field and the RecyclerView hold the same adapter;
            // this must come before setLoadMoreEnabled, which installs its listener on that field.
            this@BaseListActivity.setAdapter(createAdapter())
            setLoadMoreEnabled(true)

            addOnItemTouchListener(object : SimpleClickListener() {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // The cast is unchecked; it relies on the attached adapter holding items of
                    // type T.
                    @Suppress("UNCHECKED_CAST")
                    onItemChildClick2(adapter!! as BaseQuickAdapter<T, in BaseViewHolder>, view!!, position)
                }

                override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    @Suppress("UNCHECKED_CAST")
                    onItemChildLongClick2(adapter!! as BaseQuickAdapter<T, in BaseViewHolder>, view!!, position)
                }

                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    @Suppress("UNCHECKED_CAST")
                    onItemClick2(adapter!! as BaseQuickAdapter<T, in BaseViewHolder>, view!!, position)
                }

                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    @Suppress("UNCHECKED_CAST")
                    onItemLongClick2(adapter!! as BaseQuickAdapter<T, in BaseViewHolder>, view!!, position)
                }
            })

        }
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        recyclerView = contentView.findViewById<View>(R.id.recycler_view) as RecyclerView
        setupRecyclerView(recyclerView)
        // The load-more observer is built on the adapter, so an overridden setupRecyclerView that
        // sets no adapter makes the !! throw here.
        moreLoading = Observers.instance.createLoadMoreObserver(adapter!!)
    }

    protected fun getAdapter(): BaseQuickAdapter<T, out BaseViewHolder>? = adapter

    protected fun setAdapter(adapter: BaseQuickAdapter<T, out BaseViewHolder>?) {
        this.adapter = adapter
        // recyclerView is lateinit, so calling this before onContentReady throws.
        recyclerView.adapter = this.adapter
    }

    protected fun setLoadMoreEnabled(enabled: Boolean) {
        if (enabled) {
            adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMore()
                }
            }, recyclerView)
        } else adapter?.setOnLoadMoreListener(null, null)
    }

    protected open fun onDataLoaded(list: List<T>?) {

    }

    private fun bindListObserver(data: LiveData<Resource<List<T>>>, observer: android.arch.lifecycle.Observer<Resource<List<T>>>? = null) {
        data.observeResource(this, this, { resource ->
            val data = resource?.data
            // Loading or failed results leave the adapter and loadedPage unchanged but are still
            // passed to the optional observer.
            if (resource?.status == Status.SUCCESS && data != null) {
                loadedPage = page
                // With startPage 1, a page-1 result replaces the list and a page-3 result is
                // appended to it.
                if (page == startPage) adapter?.setNewData(data)
                else adapter?.addData(data)
            }
            observer?.onChanged(resource)
        })

    }

    override fun getObserver(): Observer {
        // Throws if no adapter has been set yet.
        return if (adapter!!.isLoading) moreLoading
        else super.getObserver()
    }

    override fun onStateRetry() {
        super.onStateRetry()
        page = startPage
        loadedPage = startPage - 1
        // A fresh load from the start page passes index 0 and no last item.
        viewModel.updateRange(page, 0, null)
    }

    fun loadMore() {
        page = loadedPage + 1
        // With 20 items loaded, this asks for page loadedPage + 1 with index 19 and the item at
        // 19; an empty list gives lastIndex -1, and 0 is used only when the adapter or its data is
        // null.
        viewModel.updateRange(page, adapter?.data?.lastIndex ?: 0, adapter?.data?.lastOrNull())
    }

    open fun onItemChildClick2(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    open fun onItemChildLongClick2(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    open fun onItemClick2(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    open fun onItemLongClick2(adapter: BaseQuickAdapter<T, in BaseViewHolder>, view: View, position: Int) {
    }

    /**
     * A null list skips the empty/content switch but still reaches onDataLoaded.
     */
    private fun handleData(list: List<T>?) {
        list?.also {
            if (it.isEmpty()) stateHelper.showEmpty()
            else stateHelper.showContent()
        }
        onDataLoaded(list)
    }
}
