/*
 * Pairs a name, enabled and disabled icon ids and a preference id under ConfigItemType.ShowDate.
 */
package ru.fenrera.liquiface.timelytextview

data class ShowDateItem(val name: String, val iconEnabledResourceId: Int, val iconDisabledResourceId: Int,
                        val sharedPrefId: Int): ConfigItem {
    /**
     * This is not a constructor property, so data-class equality and copy() ignore it.
     */
    override val configType: ConfigItemType get() {
        return ConfigItemType.ShowDate
    }
}
