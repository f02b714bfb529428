/*
 * Shows a titled dialog that lists strings with single-choice check marks. Picking an unchecked
 * item waits 300 ms, dismisses the dialog and passes the string to onSelect. The close icon
 * dismisses without calling onSelect. setupViews attaches a MultiTypeAdapter that sends String
 * rows to StringCheckAdapter and draws its data from the lazily created DataListAdapter, which
 * then receives the items and the preselected position.
 */
package ui.language

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bloodpressure.completeAfterDelay
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import base.BaseDialog
import ui.selection.SelectionMode
import ui.widget.DataListAdapter
import ui.widget.MultiTypeAdapter

class SelectionDialog(
    private val title: String,
    private val items: List<String>,
    private val selected: String,
    val onSelect: (selection: String) -> Unit
) : BaseDialog() {

    private val adapter by lazy { DataListAdapter<String>() }
    override fun layoutResId(): Int = R.layout.selection_dialog
    /**
     * The lint check is suppressed because the subscription made in the row callback is not
     * stored.
     */
    @SuppressLint("CheckResult")
    override fun setupViews() {
        requireView().findViewById<FontTextView>(R.id.tvTitle).text = title

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onCloseClicked(it)
        }

        requireView().findViewById<RecyclerView>(R.id.rvItems).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = MultiTypeAdapter().apply {
                setSelectionMode(SelectionMode.SINGLE)

                register(StringCheckAdapter {
                    completeAfterDelay(300L).subscribe {
                        // dialog may be null if the dialog was torn down during the delay;
                        // onSelect still runs either way.
                        dialog?.dismiss()
                        onSelect(it)
                    }
                })

                attach(this@SelectionDialog.adapter)
            }
        }

        adapter.run {
            setItems(items)
            // If selected is not in items, indexOf gives -1 and that value goes to
            // setSelectedPosition unchanged.
            setSelectedPosition(items.indexOf(selected))
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
