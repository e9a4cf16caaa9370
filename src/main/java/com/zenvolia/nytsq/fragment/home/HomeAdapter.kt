/*
 * Backs a ListView of manuscripts, filling each row's title, summary and time through a cached
 * ViewHolder. The list can be replaced, extended or shortened, but none of these calls refresh the
 * view themselves. Rows carry the manuscript's id, title, sha1 and text as tags keyed by view ids,
 * because getItem and getItemId return no data.
 */
package com.zenvolia.nytsq.fragment.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.bean.Manuscript

class HomeAdapter(private val inflater: LayoutInflater) : BaseAdapter() {
    private var list: MutableList<Manuscript> = ArrayList()
    fun setData(list: List<Manuscript>) {
        // The adapter keeps the given list itself rather than a copy, so appendData and removeData
        // also change the caller's list.
        this.list = list as MutableList<Manuscript>
    }

    fun appendData(list: List<Manuscript>) {
        this.list.addAll(list)
    }

    fun removeData(index: Int) {
        list.removeAt(index)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0L
    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View? {
        var view = view
        val holder: ViewHolder
        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.home_listview_item, null)

            holder = ViewHolder()
            holder.title = view.findViewById(R.id.title)
            holder.summary = view.findViewById(R.id.summary)
            holder.time = view.findViewById(R.id.time)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder

        }
        val manuscript = list[i]

        //文稿数据
        holder.title!!.text = manuscript.title
        holder.summary!!.text = manuscript.summary
        holder.time!!.text = manuscript.create_time.toString()

        view.setTag(R.id.id, manuscript.id)
        view.setTag(R.id.title, manuscript.title)
        view.setTag(R.id.sha1, manuscript.sha1)
        view.setTag(R.id.text, manuscript.text)
        return view
    }

    inner class ViewHolder {
        var title: TextView? = null
        var summary: TextView? = null
        var time: TextView? = null
    }
}
