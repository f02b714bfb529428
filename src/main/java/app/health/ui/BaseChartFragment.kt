package app.health.ui

import app.base.BaseFragment
import app.base.BaseViewModel
import app.model.SessionRecord

abstract class BaseChartFragment<T : BaseViewModel> : BaseFragment<T>() {
    abstract fun onItemSelected(data: SessionRecord)
    /**
     * Records currently shown. Null until the subclass has loaded data or created its adapter.
     */
    abstract val entries: List<SessionRecord>?

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
