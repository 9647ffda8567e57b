/*
 * Checks the language dialog the home screen shows on first start. Tapping Turkish stores "tr" and
 * retitles the open dialog. A new Popup_LanguageSelection then opens with Turkish checked, and
 * choosing English stores "en" and restores the first title.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Popups.Popup_LanguageSelection;
import utility.GamePreferences;

/** The first start asks for the language: Turkish or English, the texts change and the choice is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class LanguageTest {

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void turkishThenEnglishAreKept() {
        Robolectric.buildActivity(Splash.class).setup();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searches every shown dialog for the one with the Turkish button, since other dialogs may
        // have been shown after it; get() fails the test if none has it.
        Dialog language = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.rb_turkish) != null).findFirst().get();
        // The title before any choice is taken as the English text.
        String english = title(language);

        language.findViewById(R.id.rb_turkish).performClick();
        assertEquals("tr", GamePreferences.getCurrentLanguage());
        assertNotEquals(english, title(language));
        // The expected title comes from the home activity's resources, which must now read in the
        // language just stored.
        assertEquals(home.getString(R.string._TitleLangugage), title(language));

        // Constructing the popup is expected to show it, so it becomes the latest dialog.
        new Popup_LanguageSelection(home);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_turkish)).isChecked());
        again.findViewById(R.id.rb_english).performClick();
        assertEquals("en", GamePreferences.getCurrentLanguage());
        assertEquals(english, title(again));
    }
}
