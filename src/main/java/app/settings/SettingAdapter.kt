/*
 * Binds Setting items into list rows and routes taps on them. A tap on the row goes to the
 * callback supplied by the owner. A tap on the switch of one of the two ASK kinds flips the
 * matching stored preference and copies the switch state back into the item. Only ASK and ASK_AGE
 * rows show the explanation text and the switch; every other type hides both.
 */
package app.settings

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat

import app.heartrate.helper.orDefault
import app.bloodpressure.setGone
import app.bloodpressure.setVisible

import app.prefs.PrefsManager

import app.settings.Setting.Companion.SettingType

import com.velritra.heartrate.R
import com.velritra.heartrate.core.views.FontTextView

import ui.widget.BaseAdapter
import ui.widget.BaseViewHolder

class SettingAdapter(private val onItemClick: (Setting) -> Unit) : BaseAdapter<Setting, BaseViewHolder<Setting>>() {

  override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Setting> {
    val view = inflate(parent, R.layout.item_setting)
    return BaseViewHolder<Setting>(view).also { holder ->
      holder.itemView.setOnClickListener { onRowClick(holder, it) }
      // The listener is registered once per holder and reads holder.item when the click happens,
      // so it follows whatever item the row was rebound to.
      holder.containerView!!.findViewById<SwitchCompat>(R.id.swView).setOnClickListener { onSwitchClick(holder, it) }
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder<Setting>?, item: Setting?) {
    holder ?: return
    item ?: return
    // Rows are recycled, so both branches set visibility explicitly to undo whatever an earlier
    // item left behind.
    if (item.type == SettingType.ASK || item.type == SettingType.ASK_AGE) {
      holder.containerView!!.findViewById<FontTextView>(R.id.tvExplain).setVisible()
      holder.containerView!!.findViewById<FontTextView>(R.id.tvExplain).text =
        holder.itemView.context.getString(item.explainRes.orDefault())
      holder.containerView!!.findViewById<SwitchCompat>(R.id.swView).setVisible()
      holder.containerView!!.findViewById<SwitchCompat>(R.id.swView).isChecked = item.checked
    } else {
      // hide switch
      holder.containerView!!.findViewById<FontTextView>(R.id.tvExplain).setGone()
      holder.containerView!!.findViewById<SwitchCompat>(R.id.swView).setGone()
    }
    holder.containerView!!.findViewById<FontTextView>(R.id.tvTitle).text =
      holder.itemView.context.getString(item.title)
    holder.containerView!!.findViewById<AppCompatImageView>(R.id.ivIcon).setImageDrawable(
      AppCompatResources.getDrawable(holder.itemView.context,
        item.drawable))
  }

  /**
   * Claims any item that is a Setting and nothing else.
   */
  override fun accepts(other: Any?) = other is Setting

  private fun onRowClick(holder: BaseViewHolder<Setting>, view: View) {
    onItemClick(holder.item)
  }

  private fun onSwitchClick(holder: BaseViewHolder<Setting>, view: View) {
    val setting = holder.item
    // Only ASK and ASK_AGE map to a stored preference; any other type returns before the item is
    // touched.
    when (setting.type) {
      SettingType.ASK -> {
        PrefsManager.get().toggle("prefs_ask_condition")
      }
      SettingType.ASK_AGE -> {
        PrefsManager.get().toggle("prefs_ask_age")
      }
      else -> return
    }
    // The item keeps the new state too, so a rebound row shows what is stored.
    setting.checked = (view as SwitchCompat).isChecked
  }
}
