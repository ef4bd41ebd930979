/*
 * Follows the help button from the main screen. The intent that the click starts is used to build
 * HelpActivity by hand. Its version line is compared to a fixed text, and a tap on the back area
 * is expected to finish it.
 */
package net.elleria.CamiCounter;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void helpButtonOpensHelpWithTheVersionAndBackCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.LayHelp).performClick();
        // Robolectric only records the started intent and does not launch the activity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("Version 1.3.1", ((TextView) help.findViewById(R.id.TxtVersion)).getText().toString());
        help.findViewById(R.id.LayBack).performClick();
        assertTrue(help.isFinishing());
    }
}
