/*
 * Binds the settings entries to toggle rows and stores each toggle as a boolean in the default
 * SharedPreferences. getItemViewType turns an entry's configType into its key, and
 * onCreateViewHolder maps that key back to a holder class. onBindViewHolder then casts entry and
 * holder by the same configType and pushes icons, label and preference key into the holder. Both
 * holders are inner classes that share the adapter's context and preferences, and a missing
 * preference always reads as true.
 */
package ru.fenrera.liquiface.timelytextview

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import ru.fenrera.liquiface.R
import ru.fenrera.liquiface.settings.LiquiConfigData

class LiquiSettingsRecyclerAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Default preferences of context, opened on first access; both holders read and write them.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    /**
     * Built once on first use, so the entries and their labels stay fixed for the adapter's
     * lifetime.
     */
    private val data: ArrayList<ConfigItem> by lazy {
        LiquiConfigData.getData(context)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns the entry's ConfigItemType key, for example 1 for TwentyFourHours and 2 for
     * ShowDate.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].configType.key
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps the view type back to a holder; a key with no matching branch throws, so a new
        // ConfigItemType needs a case here and in onBindViewHolder.
        return when (viewType) {
            ConfigItemType.TwentyFourHours.key ->
                TwentyFourHoursViewHolder(parent)
            ConfigItemType.ShowDate.key ->
                ShowDateViewHolder(parent)
            else -> {
                throw RuntimeException("ignored")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ConfigItem = data[position]
        // The holder and entry casts rely on configType matching the holder created for the same
        // key; a mismatch throws ClassCastException.
        when (item.configType) {
            ConfigItemType.TwentyFourHours -> {
                (holder as TwentyFourHoursViewHolder).apply {
                    item as TwentyFourHoursItem
                    // setIcons must run before setSharedPrefId, because setSharedPrefId calls
                    // updateIcon, which reads the icon ids stored here; otherwise a reused holder
                    // shows the previous entry's icons and a fresh one requests drawable 0.
                    setIcons(
                            item.iconEnabledResourceId,
                            item.iconDisabledResourceId
                    )
                    setName(
                            item.name
                    )
                    setSharedPrefId(
                            item.sharedPrefId
                    )
                }
            }
            ConfigItemType.ShowDate -> {
                (holder as ShowDateViewHolder).apply {
                    item as ShowDateItem
                    setIcons(
                            item.iconEnabledResourceId,
                            item.iconDisabledResourceId
                    )
                    setName(
                            item.name
                    )
                    setSharedPrefId(
                            item.sharedPrefId
                    )
                }
            }
        }
    }

    /**
     * Row with a Switch whose label, icons and checked state come from a TwentyFourHours entry;
     * tapping anywhere on the row flips the stored preference.
     */
    inner class TwentyFourHoursViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.config_list_twenty_four_item, parent, false)),
            View.OnClickListener {
        private val twentyFourHoursSwitch: Switch by lazy {
            itemView.findViewById<Switch>(R.id.twenty_four_switch)
        }
        private var mSharedPrefResourceId: Int = 0
        private var mEnabledIconResourceId: Int = 0
        private var mDisabledIconResourceId: Int = 0

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Reads the stored state under the key, saves its negation and shows it. For example, no
         * saved value reads as true, so false is written and the switch turns unchecked with the
         * disabled icon.
         */
        override fun onClick(view: View) {
            val sharedPreferenceString = view.context.getString(mSharedPrefResourceId)
            val currentState = sharedPreferences.getBoolean(sharedPreferenceString, true)
            sharedPreferences
                    .edit()
                    .also { editor ->
                        editor.putBoolean(sharedPreferenceString, currentState.not())
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a later getBoolean already sees the new value.
                        editor.apply()
                    }
            updateIcon(context, currentState.not())
        }

        fun setName(name: String) {
            twentyFourHoursSwitch.text = name
        }

        /**
         * Stores both ids for updateIcon and shows the enabled icon until setSharedPrefId applies
         * the saved state.
         */
        fun setIcons(enabledIconResourceId: Int, disabledIconResourceId: Int) {
            mEnabledIconResourceId = enabledIconResourceId
            mDisabledIconResourceId = disabledIconResourceId
            twentyFourHoursSwitch
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(mEnabledIconResourceId),
                            null, null, null)
        }

        /**
         * Remembers the key resource and syncs the switch and icon with the saved value, which
         * defaults to on.
         */
        fun setSharedPrefId(sharedPrefId: Int) {
            mSharedPrefResourceId = sharedPrefId
            val currentState = sharedPreferences
                    .getBoolean(
                            context.getString(mSharedPrefResourceId), true)
            updateIcon(context, currentState)
        }

        /**
         * Checked state and left-hand icon always change together: the enabled icon when on, the
         * disabled icon when off.
         */
        private fun updateIcon(context: Context, currentState: Boolean) {
            twentyFourHoursSwitch.isChecked = currentState
            twentyFourHoursSwitch
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(
                                    if (currentState)
                                        mEnabledIconResourceId
                                    else mDisabledIconResourceId),
                            null,
                            null,
                            null)
        }
    }

    /**
     * Behaves like TwentyFourHoursViewHolder and inflates the same row layout, but is bound to a
     * ShowDate entry and its own preference key.
     */
    inner class ShowDateViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.config_list_twenty_four_item, parent, false)),
            View.OnClickListener {
        private val showDateSwitch: Switch by lazy {
            itemView.findViewById<Switch>(R.id.twenty_four_switch)
        }
        private var mSharedPrefResourceId: Int = 0
        private var mEnabledIconResourceId: Int = 0
        private var mDisabledIconResourceId: Int = 0

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Flips the show-date preference: a missing value counts as true, so the first tap stores
         * false.
         */
        override fun onClick(view: View) {
            val sharedPreferenceString = view.context.getString(mSharedPrefResourceId)
            val currentState = sharedPreferences.getBoolean(sharedPreferenceString, true)
            sharedPreferences
                    .edit()
                    .also { editor ->
                        editor.putBoolean(sharedPreferenceString, currentState.not())
                        editor.apply()
                    }
            updateIcon(context, currentState.not())
        }

        fun setName(name: String) {
            showDateSwitch.text = name
        }

        fun setIcons(enabledIconResourceId: Int, disabledIconResourceId: Int) {
            mEnabledIconResourceId = enabledIconResourceId
            mDisabledIconResourceId = disabledIconResourceId
            showDateSwitch
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(mEnabledIconResourceId),
                            null, null, null)
        }

        fun setSharedPrefId(sharedPrefId: Int) {
            mSharedPrefResourceId = sharedPrefId
            val currentState = sharedPreferences
                    .getBoolean(
                            context.getString(mSharedPrefResourceId), true)
            updateIcon(context, currentState)
        }

        /**
         * On selects the enabled icon id and off the disabled one; the drawable sits to the left
         * of the label.
         */
        private fun updateIcon(context: Context, currentState: Boolean) {
            showDateSwitch.isChecked = currentState
            showDateSwitch
                    .setCompoundDrawablesWithIntrinsicBounds(
                            context.getDrawable(
                                    if (currentState)
                                        mEnabledIconResourceId
                                    else mDisabledIconResourceId),
                            null,
                            null,
                            null)
        }
    }
}
