/*
 * Settings screen that shows the configuration entries as a vertical list in a
 * WearableRecyclerView, with the adapter doing all preference reading and writing.
 */
package ru.fenrera.liquiface.timelytextview

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.wear.widget.WearableRecyclerView
import ru.fenrera.liquiface.R

class LiquiSettingsActivity : Activity() {
    /**
     * Looked up on first use, so it must not be touched before setContentView has set the layout.
     */
    private val recyclerView: WearableRecyclerView by lazy {
        findViewById<WearableRecyclerView>(R.id.wearable_recycler_view)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complication_config)
        recyclerView.apply {
            isEdgeItemsCenteringEnabled = true // Центрировать крайние элементы списка
            layoutManager = LinearLayoutManager(this@LiquiSettingsActivity)
            setHasFixedSize(true)
            adapter = LiquiSettingsRecyclerAdapter(this@LiquiSettingsActivity)
        }
    }
}
