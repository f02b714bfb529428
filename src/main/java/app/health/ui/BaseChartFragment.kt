package app.health.ui

import app.base.BaseFragment
import app.base.BaseViewModel
import app.model.SessionRecord
import fragments.RecordPage

abstract class BaseChartFragment<T : BaseViewModel> : BaseFragment<T>(), RecordPage {
    abstract fun onItemSelected(data: SessionRecord)
    /**
     * Records currently shown. Null until the subclass has loaded data or created its adapter.
     */
    abstract val entries: List<SessionRecord>?

    // A saved reading reloads the page's period, which then shows it if it falls in that period.
    override fun addRecord(record: SessionRecord) = onItemSelected(record)

    override fun exportLines(): List<SessionRecord>? = entries

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
