/*
 * Common type of settings entries; configType picks view type and holder.
 */
package ru.fenrera.liquiface.timelytextview

interface ConfigItem {
    val configType: ConfigItemType
}
