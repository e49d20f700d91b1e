/*
 * Taps each OptionsActivity button and answers the parental gate's addition. open taps a button,
 * checks that nothing starts before the answer, answers correctly and returns the intent that then
 * starts. answer sums the two shown numbers, checks that exactly one of the three options equals
 * the sum, taps that option or a wrong one, and checks that the gate is gone either way. idle runs
 * the main looper so the gate can appear and close.
 */
package br.com.belvizo.zis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The options' buttons and the parental control before what leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * The three answer buttons, searched in this order.
     */
    private final int[] options = {R.id.parental_control_firstOption, R.id.parental_control_secondOption,
            R.id.parental_control_thirdOption};

    @Test
    public void eachButtonDoesItsJobAfterTheRightAnswer() {
        Activity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        Intent chooser = open(a, R.id.op_share_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Zis", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The share chooser wraps the send intent, which carries the subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Zis", send.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("http://www.belvizo.example/help", open(a, R.id.op_help_button).getDataString());
        assertEquals("http://www.belvizo.example", open(a, R.id.op_belvizo_button).getDataString());
        Intent partner = open(a, R.id.op_partner_button);
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertEquals("http://www.partner-artist.example", partner.getDataString());

        ArrayList<View> delete = new ArrayList<>();
        // The delete button is found by its content description, not by id, and starts
        // DeleteActivity with no gate.
        a.getWindow().getDecorView().findViewsWithText(delete, a.getString(R.string.delete),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        assertEquals(DeleteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongAnswerOrBackgroundOnlyClosesTheGate() {
        Activity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        a.findViewById(R.id.op_help_button).performClick();
        // A wrong answer closes the gate; the share gate is then dismissed by tapping its
        // background.
        answer(a, false);
        a.findViewById(R.id.op_share_button).performClick();
        idle();
        a.findViewById(R.id.parental_background).performClick();
        idle();
        assertNull(a.findViewById(R.id.parental_background));
        // Neither path may start anything.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private Intent open(Activity a, int button) {
        a.findViewById(button).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        answer(a, true);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Reads the addition on screen and taps the one button showing the sum, or another. */
    private void answer(Activity a, boolean right) {
        idle();
        int sum = number(a, R.id.parental_control_firstNumber) + number(a, R.id.parental_control_secondNumber);
        int sums = 0;
        View pick = null;
        for (int id : options) {
            boolean isSum = number(a, id) == sum;
            sums += isSum ? 1 : 0;
            // With right false, the last option not equal to the sum is picked: for a sum of 7 and
            // options 5, 7, 9, the tap goes to 9.
            if (isSum == right) {
                pick = a.findViewById(id);
            }
        }
        // Exactly one option may equal the sum, otherwise the right answer would be ambiguous.
        assertEquals(1, sums);
        pick.performClick();
        idle();
        assertNull(a.findViewById(R.id.parental_background));
    }

    private int number(Activity a, int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
