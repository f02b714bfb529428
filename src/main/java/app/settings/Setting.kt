/*
 * Describes one settings row by its kind, icon and title resources, plus mutable extras.
 */
package app.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app.settings.Setting.Companion.SettingType

data class Setting(val type: SettingType, @DrawableRes val drawable: Int, @StringRes val title: Int) {
  /**
   * These are declared in the body, so equals, hashCode and copy ignore them.
   */
  @StringRes
  var explainRes: Int? = null
  var checked: Boolean = false

  companion object {
    enum class SettingType { LANGUAGE, EXPORT, ASK, ASK_AGE, RATE, SHARE, PRIVACY, FEEDBACK }
  }
}
