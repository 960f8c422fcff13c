/*
 * Robolectric tests of the full-keyboard password field. Each test builds a bare Activity with a
 * tagged vertical form, adds fields configured by SipKeyboardConfig and drives them through the
 * on-screen keyboard with KeyboardTaps. They check masked display, length callbacks, delete and
 * 确定, show and hide events, cipher attributes, encrypted output format, equality between fields
 * and the minimum-length failure.
 */
package com.lorvatix.mobile.sipedit;

import static com.lorvatix.mobile.sipedit.KeyboardTaps.shownKeyboards;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.tap;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.touch;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipEditTextTest {

    private Activity activity;
    /**
     * Delegate events in arrival order, shared by every field a test adds.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last length from onTextChangeListener; -1 means no change has been reported yet.
     */
    private int lastLength = -1;

    private SipEditText addField() {
        SipEditText field = new SipEditText(activity);
        ((LinearLayout) activity.findViewById(android.R.id.content).findViewWithTag("form")).addView(field);
        // As the login screen sets it up: full keyboard, 6-16 characters.
        SipKeyboardConfig.configure(field);
        field.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int i) {
                events.add("shown");
            }

            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int i) {
                events.add("hidden");
            }

            @Override
            public void afterClickDown(SipEditText sipEditText) {
                events.add("done");
            }

            @Override
            public void onTextChangeListener(int before, int after) {
                lastLength = after;
            }
        });
        return field;
    }

    /** "passW0rd": shift on for the W only, then 确定. */
    private static void typePassW0rd() {
        type("pass");
        // The second shift tap turns shift off again, so "0rd" is typed unshifted.
        tap(-1);
        type("w");
        tap(-1);
        type("0rd");
        tap(10);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        form.setTag("form");
        form.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(form);
    }

    @Test
    public void typingFillsTheFieldAndDeleteAndDoneWork() {
        SipEditText field = addField();
        touch(field);
        assertTrue(field.isKeyBoardShowing());
        assertEquals("shown", events.get(0));

        tap('a');
        tap(-1);    // shift
        tap('b');
        tap('1');
        // Shift makes b upper case, but the field shows only one bullet per character, so three
        // characters show three bullets.
        assertEquals("•••", field.getText().toString());
        assertEquals(3, field.getInputLength());
        assertEquals(3, lastLength);

        tap(-3);    // delete
        assertEquals("••", field.getText().toString());
        // The delete reports the new length, 2, through onTextChangeListener.
        assertEquals(2, lastLength);

        tap(10);    // 确定
        assertFalse(field.isKeyBoardShowing());
        assertTrue(shownKeyboards().isEmpty());
        // The list records hidden before done, so 确定 closes the keyboard before the done callback
        // runs.
        assertEquals("[shown, hidden, done]", events.toString());
    }

    @Test
    public void fieldReportsItsLengthAndEncryptedResult() throws CodeException {
        SipEditText field = addField();
        touch(field);
        typePassW0rd();
        assertEquals(8, field.getInputLength());
        // digit, lower and upper case, no other character: three classes, as login requires
        int[] attributes = field.getCipherAttributes();
        assertEquals(1, attributes[0]);
        assertEquals(1, attributes[1]);
        assertEquals(1, attributes[2]);
        assertEquals(0, attributes[3]);

        SipResult result = field.getEncryptData();
        // Only the format is checked, 64 and 32 lowercase hex characters, not the values.
        assertTrue(result.getEncryptInput().matches("[0-9a-f]{64}"));
        assertTrue(result.getEncryptRandomNum().matches("[0-9a-f]{32}"));

        SipEditText same = addField();
        touch(same);
        typePassW0rd();
        assertTrue(field.inputEqualsWith(same));
        same.clear();
        // The second field typed the same text and compared equal; once clear empties it, the
        // comparison fails.
        assertFalse(field.inputEqualsWith(same));
    }

    @Test
    public void inputShorterThanMinimumGivesNoResult() {
        SipEditText field = addField();
        touch(field);
        type("abc");
        try {
            // Three characters are below the configured minimum, so getEncryptData throws
            // CodeException; fail() catches the case where nothing is thrown.
            field.getEncryptData();
            fail();
        } catch (CodeException e) {
            assertEquals("input is shorter than minLength", e.getMessage());
        }
        // The failed read leaves the keyboard open, so one keyboard window is still shown.
        assertEquals(1, shownKeyboards().size());
    }
}
