/*
 * Shows a confirmation message and reports the OK tap to a listener carried in its arguments as a
 * Serializable. create stores the listener in the bundle, and setupViews reads it back before
 * wiring the button and building the message.
 */
package app.dialogs

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.os.bundleOf
import base.BaseDialog
import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView
import java.io.Serializable

class ConditionDialogFragment : BaseDialog() {
    private var listener: ConditionListener? = null

    companion object Factory {
        fun create(listener: ConditionListener): ConditionDialogFragment {
            val fragment = ConditionDialogFragment()
            fragment.arguments = bundleOf("listener" to listener)
            return fragment
        }
    }

    override fun layoutResId(): Int = R.layout.dialog_condition

    interface ConditionListener : Serializable {
        fun onConditionConfirmed()
    }

    override fun setupViews() {
        arguments?.let { args ->
            if (args.containsKey("listener")) {
                // A missing key or a value of another type leaves listener null, and OK then only
                // dismisses.
                listener = args.getSerializable("listener") as? ConditionListener
            }
        }
        setListeners()
        setupMessage()
    }

    private fun setupMessage() {
        val spannableString = SpannableStringBuilder(getString(R.string.condition_message))
        spannableString.append(" ")
        // The message reads as condition_message, a space, the continue_button text in bold, then
        // a period.
        spannableString.append(getString(R.string.continue_button), StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.append(".")
        requireView().findViewById<FontTextView>(R.id.tvMessage).text = spannableString
    }

    private fun setListeners() {
        requireView().findViewById<FontTextView>(R.id.tvOk).setOnClickListener {
            // The listener is notified before the dialog is dismissed.
            listener?.onConditionConfirmed()
            dismiss()
        }
    }
}
