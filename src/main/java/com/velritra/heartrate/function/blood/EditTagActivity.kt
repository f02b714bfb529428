/*
 * Shows the stored tags in a wrapping row where the user can add, remove and drag-reorder them.
 * Adding and removing are written through the view model right away. The full order is written
 * back only on leaving: the current list is posted as a RecordEvent, then on an IO thread every
 * stored tag is deleted and the adapter's list is inserted in its place. `init` must create the
 * adapter before the listeners and the load can use it.
 */
package com.velritra.heartrate.function.blood

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.adapter.TagEditAdapter
import app.base.BaseActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.velritra.heartrate.Application
import com.velritra.heartrate.R
import dialog.AddTagDialog
import event.RecordEvent
import com.google.android.flexbox.JustifyContent
import com.velritra.heartrate.core.views.FontTextView
import app.heartrate.helper.isNonEmptyCollection
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.model.TaggedItem
import org.greenrobot.eventbus.EventBus
import touch.ItemMoveCallback
import heartrate.viewmodel.BloodPressureViewModel

class EditTagActivity : BaseActivity<BloodPressureViewModel>() {

    override fun getLayoutId() = R.layout.activity_edit_tag
    override val viewModelClass = BloodPressureViewModel::class.java

    /**
     * Assigned in setupRecyclerView, which init calls before anything else touches it.
     */
    private lateinit var adapter: TagEditAdapter


    private fun setupListeners() {
        findViewById<View>(R.id.ivBack).setOnClickListener(::onBackButtonClicked)
        findViewById<View>(R.id.tvAddTag).setOnClickListener(::showAddTagDialog)
        adapter.setListener(object : TagEditAdapter.TagEditListener {

            // A reorder is not saved here; it reaches storage only through saveTags on back.
            override fun onOrderChanged() {

            }

            override fun onTagRemoved(data: TaggedItem) {
                // The tag is dropped from the list and deleted from storage by its id.
                adapter.removeItem(data)
                viewModel.deleteTagById(data.id)
            }
        })
    }

    private fun showAddTagDialog(view: View) {
        AddTagDialog.newInstance(::addTagFromDialog)
            .showDialog(supportFragmentManager)
    }

    private fun loadTags() {
        findViewById<FontTextView>(R.id.tvAddTag).text = "+  ${getString(R.string.add_a_tag)}"
        viewModel.jobManager.add(
            viewModel.getTagsObservable().subscribe(::onTagsLoaded, ::ignoreError)
        )
    }

    // Set once the stored tags have been read; until then the adapter does not hold them.
    private var tagsLoaded = false

    private fun onTagsLoaded(list: List<TaggedItem>) {
        tagsLoaded = true
        // An empty result leaves the adapter as it is.
        if (list.isNonEmptyCollection()) {
            adapter.setItems(list)
        }
    }

    // Replaces the stored tags with the adapter's current order, once they have been read.
    private fun saveTags() {
        // Without this guard, deleting all tags and then inserting an empty list would erase every
        // stored tag.
        if (!tagsLoaded) return
        // If the database is null, nothing is written.
        Application.getInstance()
            .database
            ?.apply {
                tagDao().deleteAll()
                tagDao().insert(*adapter.getItems().toTypedArray())
            }
    }

    private fun addTagFromDialog(tag: String) {
        val taggedItem = TaggedItem(tag)
        // New tags go to the front, so they count as first in the saved order.
        adapter.insertItem(0, taggedItem)
        viewModel.insertTags(taggedItem)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        val layoutInflater = LayoutInflater.from(this)
        adapter = TagEditAdapter(layoutInflater)
        val flexboxLayoutManager = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = flexboxLayoutManager
        recyclerView.adapter = adapter
        // Dragging is allowed in all four directions, and a swipe flag of 0 turns off swipe
        // gestures.
        val callback = ItemMoveCallback(
            adapter,
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        )
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    override fun init() {
        setupRecyclerView()
        setupListeners()
        loadTags()
    }

    @SuppressLint("CheckResult")
    override fun onBackPressed() {
        // toList sends a separate copy of the adapter's items, taken before the save starts.
        EventBus.getDefault().post(RecordEvent().apply {
            tags = adapter.getItems().toList()
        })
        // The save runs on an IO thread while the activity closes, and its subscription is not
        // kept.
        Observable.fromCallable(::saveTags)
            .subscribeOn(Schedulers.io())
            .subscribe(::onSaveSucceeded, ::onSaveError)
        super.onBackPressed()
    }

    /**
     * The back icon takes the same path as the system back, so it also posts and saves.
     */
    private fun onBackButtonClicked(view: View) = onBackPressed()

    // Loading errors are ignored.
    private fun ignoreError(throwable: Throwable) {

    }

    private fun onSaveSucceeded(result: Unit) {

    }

    // Saving errors are ignored.
    private fun onSaveError(throwable: Throwable) {

    }
}
