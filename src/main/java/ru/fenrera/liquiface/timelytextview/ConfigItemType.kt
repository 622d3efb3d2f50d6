/*
 * Settings entry kinds; key doubles as the RecyclerView view type.
 */
package ru.fenrera.liquiface.timelytextview

enum class ConfigItemType(val key: Int) {
    TwentyFourHours(1),
ShowDate(2);
}
