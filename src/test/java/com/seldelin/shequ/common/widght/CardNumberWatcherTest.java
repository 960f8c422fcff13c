/*
 * Checks two text watchers on a bare EditText inside a Robolectric Activity. Either
 * BankCardTextWatcher or IdCardTextWatcher is attached, characters are appended one at a time as
 * typing would, and the resulting text is compared with the grouped form.
 */
package com.seldelin.shequ.common.widght;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bank-card and ID-card watchers group typed digits in fives and cap the length. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardNumberWatcherTest {

    private EditText typeInto(boolean bankCard, String digits) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        // The watcher is given the same EditText it listens to, so it can rewrite that field's
        // text; the spaced results below show that it does.
        edit.addTextChangedListener(bankCard ? new BankCardTextWatcher(edit) : new IdCardTextWatcher(edit));
        // Appending one char per call runs the watcher after each character rather than once for
        // the whole string.
        for (char c : digits.toCharArray()) {
            edit.getText().append(c);
        }
        return edit;
    }

    @Test
    public void groupsDigitsInFivesAndCapsLength() {
        assertEquals("62220 21234 56789 0123", typeInto(true, "6222021234567890123").getText().toString());
        // 23 digits go in but only the first 19 remain, grouped 5+5+5+4, so digits past the cap
        // are dropped.
        assertEquals("62220 21234 56789 0123", typeInto(true, "62220212345678901234567").getText().toString());
        // The ID-card watcher keeps a trailing X; its 18 characters group as 5+5+5+3.
        assertEquals("11010 51990 01011 23X", typeInto(false, "11010519900101123X").getText().toString());
        // Three characters stay inside the first group of five, so no space is added.
        assertEquals("123", typeInto(false, "123").getText().toString());
    }
}
