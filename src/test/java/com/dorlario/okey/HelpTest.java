/*
 * Opens Help, taps the third radio button and expects the text view to show the help3 string.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help: a radio button chooses the page of text. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void radioButtonChoosesThePage() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.rb_help3).performClick();
        // The expected text comes from the activity's own resources, so the check holds in any
        // locale.
        assertEquals(help.getString(R.string.help3), ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
    }
}
