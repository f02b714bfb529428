/*
 * Shows an alert with a single text field. OK trims the input and passes any non-empty result to
 * the callback set at creation; Cancel, or an entry with only spaces, passes nothing.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velritra.heartrate.R

/**
 * Asks for the name of a new tag and hands a non-blank name to onTagAdded.
 */
class AddTagDialog : DialogFragment() {

    /**
     * This is set only by newInstance and is not kept in the fragment arguments. An instance the
     * framework recreates has null here, so the safe call skips it.
     */
    private var onTagAdded: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_a_tag)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val tag = input.text.toString().trim()
                if (tag.isNotEmpty()) onTagAdded?.invoke(tag)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * The fixed tag "add_tag" lets the fragment manager find the dialog again.
     */
    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager, "add_tag")

    companion object {
        fun newInstance(onTagAdded: (String) -> Unit) = AddTagDialog().apply { this.onTagAdded = onTagAdded }
    }
}
