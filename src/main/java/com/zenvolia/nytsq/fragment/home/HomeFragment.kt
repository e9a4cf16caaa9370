package com.zenvolia.nytsq.fragment.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.activity.EditActivity
import com.zenvolia.nytsq.activity.PanelActivity
import com.zenvolia.nytsq.dao.ManuscriptDao
import com.zenvolia.nytsq.databinding.FragmentHomeBinding
import com.zenvolia.nytsq.tools.DBHelper

class HomeFragment : Fragment() {
    private lateinit var binding: FragmentHomeBinding
    private lateinit var adapter: HomeAdapter
    private lateinit var manuscriptDao: ManuscriptDao
    // Rows loaded so far: the offset of the next page.
    private var index = 0
    // False once a page came back short, so the end of the table was reached.
    private var hasMore = true

    companion object {
        const val PAGE_SIZE = 10
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment manager adds the returned root to container.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        manuscriptDao = ManuscriptDao(requireContext())
        adapter = HomeAdapter(inflater)
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { _, view, _, _ ->
            val intent = Intent(activity, PanelActivity::class.java)
            // The tag holds the row _id as an Int. PanelActivity reads a Long.
            intent.putExtra("fileID", (view.getTag(R.id.id) as Int).toLong())
            startActivity(intent)
        }
        binding.listView.setOnItemLongClickListener { _, view, position, _ ->
            AlertDialog.Builder(requireContext())
                .setTitle("确定删除《${view.getTag(R.id.title)}》吗？")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确定") { _, _ ->
                    val db = DBHelper(context).writableDatabase
                    db.delete("manuscript", "_id=?", arrayOf(view.getTag(R.id.id).toString()))
                    db.close()
                    adapter.removeData(position)
                    // One row fewer lies before the offset, so the next page starts right after
                    // the remaining rows instead of skipping one.
                    index--
                    adapter.notifyDataSetChanged()
                }
                .show()
            // true consumes the long click, so no item click follows it.
            true
        }
        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The last row is on screen: the next page is appended.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(append = true)
                }
            }
        })
        binding.fab.setOnClickListener {
            startActivity(Intent(activity, EditActivity::class.java))
        }
        return binding.root
    }

    // The first page is loaded again each time the list comes back, so edits and deletions made
    // on other screens show.
    override fun onResume() {
        super.onResume()
        loadPage(append = false)
    }

    /** Loads the page after the rows shown (append), or the first page in their place. */
    private fun loadPage(append: Boolean) {
        // Offset index when appending, 0 when reloading. Example: after two full pages index is
        // 20; a third page of 3 rows makes it 23 and clears hasMore.
        val list = manuscriptDao.getManuscriptList(if (append) index else 0, PAGE_SIZE)
        index = (if (append) index else 0) + list.size
        // A last page of exactly PAGE_SIZE rows keeps hasMore true. The next load then returns 0
        // rows and clears it.
        hasMore = list.size == PAGE_SIZE
        if (append) adapter.appendData(list) else adapter.setData(list)
        adapter.notifyDataSetChanged()
    }
}
