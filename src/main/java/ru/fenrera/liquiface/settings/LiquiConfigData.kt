/*
 * Builds the fixed list of settings entries for the configuration screen: a 24-hour entry and a
 * show-date entry. Each entry carries a localized label, enabled and disabled icon ids, and a
 * string resource id whose text is the SharedPreferences key for its on/off state.
 */
package ru.fenrera.liquiface.settings

import android.content.Context
import ru.fenrera.liquiface.R
import ru.fenrera.liquiface.timelytextview.ConfigItem
import ru.fenrera.liquiface.timelytextview.ShowDateItem
import ru.fenrera.liquiface.timelytextview.TwentyFourHoursItem

object LiquiConfigData {
    /**
     * Creates a new list on every call; the adapter calls it once, lazily.
     */
    fun getData(context: Context): ArrayList<ConfigItem> {
        return arrayListOf(
                TwentyFourHoursItem(
                        name = context.getString(R.string.config_twenty_four_label),
                        iconEnabledResourceId = R.drawable.ic_access_time_white_24dp,
                        iconDisabledResourceId = R.drawable.ic_access_time_white_24dp,
                        sharedPrefId = R.string.saved_twentyfour_pref
                ),
                ShowDateItem(
                        name = context.getString(R.string.config_showdate_label),
                        iconEnabledResourceId = R.drawable.ic_today_white_24dp,
                        iconDisabledResourceId = R.drawable.ic_today_white_24dp,
                        sharedPrefId = R.string.saved_date_pref
                )
        )
    }
}
