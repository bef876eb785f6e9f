/*
 * Base screen that shows a searchable vertical list bound to a BaseListViewModel. onCreate sets up
 * the toolbar, which also wires the search box and the clear button, and then builds the
 * RecyclerView with an adapter backed by the view model. Text typed into the search box goes to
 * viewModel.loadItems. The view model's entries and scroll requests come back through
 * observeViewModel into the adapter and the RecyclerView.
 */
package ro.cynetor.cards.screens.base.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.ListActivityBinding
import events.DialogEvent
import events.ScrollRequest
import app.ext.addDividerDecoration
import app.ext.addTextChangeListener
import app.ext.hideKeyboard
import app.ext.setOnSafeClickListener
import app.ui.list.BaseListViewModel
import app.ui.list.ListAdapter as ItemsAdapter
import app.ui.list.ListItem
import app.util.ActionThrottle

import ro.cynetor.cards.R
import ro.cynetor.cards.screens.base.BaseActivity

abstract class ActivityList<T : ListItem, VM : BaseListViewModel<T>> : BaseActivity<ListActivityBinding, VM>() {

    /**
     * Assigned in setupRecyclerView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ItemsAdapter

    private val listToolbar: Toolbar
        get() = binding.listToolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(listToolbar, null)
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this).also { it.orientation = LinearLayoutManager.VERTICAL }
        binding.recyclerView.layoutManager = layoutManager

        // The adapter receives the view model itself, not a list; items arrive later through
        // submitList.
        adapter = ItemsAdapter(viewModel)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addDividerDecoration(this)
    }

    override fun onActivityResult(activityResult: DialogEvent) {
        // The keyboard is hidden before the base class handles the result.
        hideKeyboard()
        super.onActivityResult(activityResult)
    }

    override fun inflateBinding(): ListActivityBinding = ListActivityBinding.inflate(layoutInflater)

    override fun observeViewModel() {
        super.observeViewModel()
        // Both observers are tied to this activity's lifecycle and feed updateItems and
        // scrollToPosition.
        viewModel.entries.observe(this, ::updateItems)
        viewModel.scrollToPosition.observe(this, ::scrollToPosition)
    }

    // The list screen always sets up its own toolbar, whatever toolbar is passed in.
    override fun setupToolbar(toolbar: Toolbar, title: Int?) {
        setSupportActionBar(listToolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp)
            listToolbar.navigationIcon = upArrow
            listToolbar.setNavigationOnClickListener {
                // Taps rejected by the throttle return early, without hiding the keyboard or
                // finishing.
                if (ActionThrottle.instance.tryAcquireDefault().not()) return@setNavigationOnClickListener
                hideKeyboard()
                finish()
            }
        }

        // These listeners are registered on every setupToolbar call, not once per activity.
        binding.etSearch.addTextChangeListener { onSearchChanged(it) }
        binding.ivClearSearch.setOnSafeClickListener { onClearSearchClicked(it) }
    }

    private fun updateItems(list: List<T>) {
        adapter.submitList(list)
    }

    private fun scrollToPosition(scrollToPosition: ScrollRequest) {
        binding.recyclerView.smoothScrollToPosition(scrollToPosition.position)
    }

    private fun onSearchChanged(searchText: String) {
        // Blank text such as "  " hides the clear button, yet loadItems still receives it
        // unchanged.
        binding.ivClearSearch.visibility =
            if (searchText.isBlank().not()) View.VISIBLE
            else View.GONE
        viewModel.loadItems(searchText)
    }

    private fun onClearSearchClicked(view: View) {
        // Only the text is cleared here; hiding the button and reloading are left to the etSearch
        // text listener.
        binding.etSearch.setText("")
    }

}
