/*
 * Robolectric test of a six-digit grid password field. It puts a shuffled field and an unshuffled
 * one in a vertical form, configures both with SipKeyboardConfig, and records callbacks. It then
 * types through the on-screen keyboard to check event order, length, keyboard hiding, equality
 * between the fields and a cipher attribute.
 */
package com.lorvatix.mobile.sipedit;

import static com.lorvatix.mobile.sipedit.KeyboardTaps.keyboard;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.tap;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.touch;
import static com.lorvatix.mobile.sipedit.KeyboardTaps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.KeyButton;
import com.seldelin.shequ.common.utils.SipKeyboardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridSipEditTextTest {

    /**
     * Delegate and editor callbacks in arrival order, so one string comparison checks the whole
     * sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void shuffledKeyboardTypesTheDigitsItShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(form);
        GridSipEditText shuffled = new GridSipEditText(activity);
        GridSipEditText plain = new GridSipEditText(activity);
        form.addView(shuffled);
        form.addView(plain);
        // As the pay password screens set them up: six digits on a shuffled number keyboard.
        SipKeyboardConfig.configure(shuffled);
        SipKeyboardConfig.configure(plain);
        // Only the second field turns shuffling off; the first keeps the configured disorder that
        // the key-order check relies on.
        plain.setDisorderType(DisorderType.NONE);
        shuffled.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                events.add("complete");
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType type) {
                events.add(type.name());
            }
        });
        // Adds "submit" when the editor action fires; List.add's true becomes the handled flag.
        shuffled.setOnEditorActionListener((v, actionId, event) -> events.add("submit"));

        touch(shuffled);
        StringBuilder order = new StringBuilder();
        // Reads the labels in key order; an unshuffled layout reads 123456789确定0, so a different
        // string shows the keys were moved.
        for (KeyButton key : keyboard().getKeyboard().getKeys()) {
            order.append(key.getLabel());
        }
        assertNotEquals("123456789确定0", order.toString());
        type("1234567");    // the seventh digit does not fit
        // -3 is delete, removing the sixth digit and adding DELETE. Typing 6 refills the field,
        // firing INPUT and complete again, and 10 is 确定, which fires submit.
        tap(-3);
        type("6");
        tap(10);
        assertEquals("[INPUT, INPUT, INPUT, INPUT, INPUT, INPUT, complete, DELETE, INPUT, complete, submit]",
                events.toString());
        assertEquals(6, shuffled.length());
        assertFalse(shuffled.isKeyBoardShowing());

        touch(plain);
        type("123456");
        plain.hideSecurityKeyBoard();
        // Both now hold 123456, the shuffled one as 12345 plus the 6 retyped after the delete, so
        // the inputs match though the keyboards differed.
        assertTrue(shuffled.inputEqualsWith(plain));
        // 123456 counts up: the pay screens refuse it as 连续的数字
        assertEquals(1, shuffled.getCipherAttributes()[4]);
    }
}
