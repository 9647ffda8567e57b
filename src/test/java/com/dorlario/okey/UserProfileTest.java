/*
 * Opens the profile screen, presses the edit button, types a name into the dialog that opens and
 * confirms it. It then checks that the name reached both GamePreferences and the profile's name
 * label.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utility.GamePreferences;

/** User profile: the edited name is kept in GamePreferences and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    @Test
    public void editedNameIsKept() {
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        profile.findViewById(R.id.btn_edit).performClick();
        // The edit form is a dialog, not part of the activity layout, so its views are looked up
        // through the latest dialog that Robolectric recorded.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etUserName)).setText("Deniz");
        edit.findViewById(R.id.iv_edit_btn).performClick();
        assertEquals("Deniz", GamePreferences.getUsername());
        assertEquals("Deniz", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }
}
