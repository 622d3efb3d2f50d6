/*
 * Builds the settings activity and checks both rows of its wearable list: each is a Switch with
 * the expected label and a left icon and starts checked. Each tap flips the switch and stores its
 * new state in the default shared preferences under that row's key. Row 0 is "24 hours" and row 1
 * is "Show date"; a second tap restores both the switch and the stored value.
 */
package ru.fenrera.liquiface.timelytextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenrera.liquiface.R;

@RunWith(RobolectricTestRunner.class)
public class LiquiSettingsActivityTest {
    @Test
    public void rowsShowTheSavedStateOnByDefaultAndATapFlipsAndSavesIt() {
        LiquiSettingsActivity activity = Robolectric.buildActivity(LiquiSettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.wearable_recycler_view);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String[] labels = {"24 hours", "Show date"};
        // Keys come from the same resources that LiquiTest writes, so both tests use the stored
        // settings the face reads.
        String[] keys = {activity.getString(R.string.saved_twentyfour_pref), activity.getString(R.string.saved_date_pref)};

        assertEquals(2, list.getChildCount());
        for (int row = 0; row < 2; row++) {
            Switch item = (Switch) list.getChildAt(row);
            assertEquals(labels[row], item.getText().toString());
            // Index 0 of the compound drawables is the left one.
            assertNotNull(item.getCompoundDrawables()[0]);
            assertTrue(item.isChecked());

            item.performClick();
            assertFalse(item.isChecked());
            // The default passed is the opposite of the expected value, so a key that was never
            // written fails the check.
            assertFalse(preferences.getBoolean(keys[row], true));
            item.performClick();
            assertTrue(item.isChecked());
            assertTrue(preferences.getBoolean(keys[row], false));
        }
    }
}
