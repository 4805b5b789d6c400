/*
 * Test screen that inflates a ViewStub, attaches click handlers to two text views and sets up a
 * vertical RecyclerView. A click on text_test calls refresh on the paging adapter, and a click on
 * the stub's text writes a log line.
 */
package com.obtetro.coloringbynumber.activity

import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.paging.PagingAdapter
import com.obtetro.coloringbynumber.paging.PagingViewModel

class ActivityTest : BaseActivity() {

    /**
     * Built on first access, which here happens on the first click of text_test.
     */
    private val mAdapter: PagingAdapter by lazy {
        PagingAdapter()
    }

    private val viewModel: PagingViewModel by viewModels()

    override fun initLayout() {
        // The layout is given as a raw resource id rather than an R.layout constant.
        setContentView(2131558437)
    }

    override fun initView() {
        val viewStub = findViewById<ViewStub>(R.id.layout_view_stub)
        // inflate swaps the stub for its layout, so a ViewStub can be inflated once only; the
        // lookup below follows it so views from that layout can be found.
        viewStub.inflate()

        val tvTest: TextView = findViewById<TextView>(R.id.view_stub_test)
        tvTest.setOnClickListener {
            onViewStubClick(it)
        }

        findViewById<TextView>(R.id.text_test).setOnClickListener {
            onTextTestClick(this, it)
        }

        val lineManager = LinearLayoutManager(this)
        lineManager.orientation = LinearLayoutManager.VERTICAL
        val rv = findViewById<RecyclerView>(R.id.layout_recycler_view)
        rv.layoutManager = lineManager
    }

    override fun initData() {
    }

    override fun handleAppMessage(msg: Message) {

    }

    private fun onTextTestClick(activity: ActivityTest, view: View) {
        // Asks the paging adapter to reload its data from the start.
        activity.mAdapter.refresh()
    }

    private fun onViewStubClick(view: View) {
        Log.e("WP==TEST", "可点击")
    }

    companion object
}
