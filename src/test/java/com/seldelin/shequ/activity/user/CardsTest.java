/*
 * Covers the card screens, namely binding, the manager's list and main card, hiding, restoring,
 * unlocking, the bind and charge prompts, and the card records, each against a local backend on a
 * new copy of the shipped data with the shipped user logged in. Screens are either built straight
 * from an intent or opened through AppStart as the host opens them; dialogs are answered through
 * the latest AlertDialog, and outcomes are read from the bodies the backend received and from the
 * ToastDialogUtils prompt.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.user.AccountScreens.prompt;
import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomTextInputView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

/**
 * Cards: binding one, the card manager's list and main card, hiding and restoring, unlocking, and
 * the card records.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; posted(path) gives the body received on a path or
     * null when none came, so tests poll it until the screen's request has gone out.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // ToastDialogUtils keeps one Toast for the app's life; each test's app gets its own
        clearPrompt();
        backend = AccountScreens.startBackend(data);
        // The shipped user 1001, with login and pay passwords set but not marked bound.
        AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points the intent at the given screen, so callers only fill in extras.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Clicks a button of the most recent AlertDialog and runs the looper so the click's handler
     * has run before the test goes on.
     */
    private static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsACardAndRejectsAShortNumber() {
        BindCardActivity bind = open(BindCardActivity.class, new Intent());
        EditText number = bind.findViewById(R.id.card_number);
        // An eight-digit number with a space, sent with the done key, is refused on the screen
        // with the too-short prompt and nothing posted.
        number.setText("6200 0000");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(bind.getString(R.string.bind_card_text_card_code_less), prompt());

        // A 19-digit number is sent; on success the screen returns it as cardNo with RESULT_OK.
        number.setText("6200000000000000123");
        bind.findViewById(R.id.bind_commit).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", prompt());
        assertTrue(backend.posted("/app/user/bindCardNo").contains("\"cardNo\":\"6200000000000000123\""));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("6200000000000000123", shadowOf(bind).getResultIntent().getStringExtra("cardNo"));
    }

    @Test
    public void listsCardsAndSetsTheMainCard() {
        CardManagerActivity manager = open(CardManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.card_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        // The second card shows its balance with 元 and the house it belongs to.
        assertEquals("20.00元", ((TextView) second.findViewById(R.id.card_balance)).getText().toString());
        assertEquals("幸福小区 3号楼", ((TextView) second.findViewById(R.id.house_name)).getText().toString());

        TextView setMain = second.findViewById(R.id.set_main_card);
        assertEquals("设为主卡", setMain.getText().toString());
        setMain.performClick();
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        NewPasswordDialog password = (NewPasswordDialog) AppStart.top(started);
        // The password typed here comes back to the manager, which then posts the second card's
        // number to newSetMainCard.
        PayKeyboard.type(password.findViewById(R.id.password), "123456");
        AppStart.tap(password.findViewById(R.id.ok));
        // the host closes the password screen and returns its 2222 and the password to the manager
        AppStart.startNext(started);
        assertTrue(password.isDestroyed());
        // The main card request goes out after the dialog's result reaches the manager, so this
        // polls for it.
        waitFor(() -> backend.posted("/app/card/newSetMainCard") != null);
        assertTrue(backend.posted("/app/card/newSetMainCard").contains("\"hex_card\":\"6200000000000001002\""));
        waitFor(() -> ShadowToast.getLatestToast() != null && "设置成功".equals(prompt()));
    }

    @Test
    public void hidesACard() {
        CardManagerActivity manager = open(CardManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.card_list);
        // Waits for real child rows, not only adapter data, since the tap goes to a view laid out
        // in the list.
        waitFor(() -> list.getChildCount() == 2);
        AppStart.tap(list.getChildAt(0).findViewById(R.id.card_number));
        // Half a second of looper time lets the tap's delayed work run so the hide dialog is the
        // latest one when its positive button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> backend.posted("/app/card/setHide") != null);
        // The first card's number is the one sent to setHide.
        assertTrue(backend.posted("/app/card/setHide").contains("\"cardNo\":\"6200000000000001001\""));
        waitFor(() -> ShadowToast.getLatestToast() != null && "隐藏成功".equals(prompt()));
    }

    /**
     * A longer limit, since this test opens screens from the My tab and settles the host several
     * times.
     */
    @Test(timeout = 120_000)
    public void aHiddenCardIsShownAgain() {
        // The user is marked bound before the My tab opens the card manager.
        AccountScreens.logIn().setIsBind(1);
        List<Activity> started = new ArrayList<>();
        CardManagerActivity manager = (CardManagerActivity) AppStart.openFromMyTab(started, R.id.my_card_manager);
        AppStart.tap(manager.findViewById(R.id.toolbar_right));
        AppStart.settle(started, Duration.ofMillis(500));
        LinearLayout cards = AppStart.top(started).findViewById(R.id.list_view_normal_card);
        // The screen opened from the toolbar's right button lists one card, the one restored
        // below.
        assertEquals(1, cards.getChildCount());
        AppStart.tap(cards.getChildAt(0).findViewById(R.id.ll_card));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // 还原
        // Two dialogs come in turn, one to restore and one to confirm; settling between them lets
        // the second appear.
        AppStart.settle(started, Duration.ofMillis(250));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // 确定
        AppStart.settle(started, Duration.ofMillis(250));
        waitFor(() -> backend.posted("/app/card/unHide") != null);
        assertTrue(backend.posted("/app/card/unHide").contains("6200000000000009009"));
        waitFor(() -> ShadowToast.getLatestToast() != null && "还原成功".equals(prompt()));
    }

    @Test
    public void unlocksACardOnlyWithAFullCode() {
        // The card number reaches the unlock screen through the intent_key_card_no extra.
        UnlockCardActivity unlock = open(UnlockCardActivity.class, new Intent().putExtra("intent_key_card_no", "6200000000001001"));
        CustomTextInputView code = unlock.findViewById(R.id.et_input_verify);
        // Two digits are refused on the screen with the verify error prompt and nothing posted;
        // four digits go through.
        code.getEditText().setText("12");
        unlock.findViewById(R.id.btn_finish).performClick();
        assertEquals(unlock.getString(R.string.find_pwd_text_verify_error), prompt());
        assertNull(backend.posted("/app/card/unlockCard"));

        code.getEditText().setText("1234");
        unlock.findViewById(R.id.btn_finish).performClick();
        waitFor(unlock::isFinishing);
        assertEquals(unlock.getString(R.string.unlock_card_toast_unlock_success), prompt());
        assertTrue(backend.posted("/app/card/unlockCard").contains("6200000000001001"));
    }

    @Test
    public void anUnboundUserIsAskedToBindAndAShortBalanceToCharge() {
        CardManagerActivity screen = open(CardManagerActivity.class, new Intent());
        // checkLoginAndBind returns false for a user not marked bound and shows a dialog whose
        // positive button opens BindCardActivity.
        assertTrue(!com.seldelin.shequ.VolleyApplication.checkLoginAndBind(true, screen));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // 绑定
        assertEquals(BindCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The charge dialog passes the card number on to ChargeNewActivity as inputCardNumber.
        com.seldelin.shequ.VolleyApplication.showChargeDialogWithCardNumber(screen, "6200000000001001");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // 去充值
        Intent toCharge = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.seldelin.shequ.activity.housePay.ChargeNewActivity.class.getName(), toCharge.getComponent().getClassName());
        assertEquals("6200000000001001", toCharge.getStringExtra("inputCardNumber"));
    }

    @Test
    public void showsTheCardRecords() {
        GetCardRecordActivity records = open(GetCardRecordActivity.class, new Intent());
        CustomRecyclerView list = records.findViewById(R.id.record_list);
        // At least two records come from the backend, and the empty-result view is then not
        // visible.
        waitFor(() -> list.getRecycler().getAdapter().getItemCount() >= 2);
        assertTrue(records.findViewById(R.id.tv_no_result).getVisibility() != View.VISIBLE);
    }
}
