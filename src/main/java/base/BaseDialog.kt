/*
 * Inflates the layout the subclass names without attaching it to the container, calls setupViews
 * once per created view, and calls adjustWindow on every start, so a dialog that stops and starts
 * again gets adjustWindow more than once.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog with its own layout: setupViews runs once the view exists, adjustWindow once the window
 * shows.
 */
abstract class BaseDialog : DialogFragment() {

    @LayoutRes
    abstract fun layoutResId(): Int

    abstract fun setupViews()

    open fun adjustWindow() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Runs after super.onStart, which shows the dialog, so its window exists when adjustWindow
     * runs.
     */
    override fun onStart() {
        super.onStart()
        adjustWindow()
    }

    /**
     * The tag is the runtime class's simple name, so every instance of one subclass shares the
     * same tag.
     */
    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)
}
