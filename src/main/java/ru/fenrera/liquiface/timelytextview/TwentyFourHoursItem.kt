/*
 * Carries the same fields as ShowDateItem but reports ConfigItemType.TwentyFourHours, so the two
 * differ by configType.
 */
package ru.fenrera.liquiface.timelytextview

data class TwentyFourHoursItem(val name: String, val iconEnabledResourceId: Int, val iconDisabledResourceId: Int,
                               val sharedPrefId: Int): ConfigItem {
    override val configType: ConfigItemType get() {
        return ConfigItemType.TwentyFourHours
    }

}
