/*
 * Exercises fast-payment settings, the code-not-received help screen and gas card binding against
 * a BackendStandIn. setUp sets an online user on the user service. openSetting builds the settings
 * screen for a card with fast payment on, and unbind walks its menu, confirm dialog and password
 * screen. next waits for a started intent and checks its target class. The wrong-password test
 * rebuilds the backend on a temporary folder that holds its own unbind answer. The gas test caches
 * the card list first, then lets AppStart host the add-card screen and return its result.
 */
package com.seldelin.shequ.activity.fastPayment;

import static com.seldelin.shequ.activity.pay.PayScreens.prompt;
import static com.seldelin.shequ.activity.pay.PayScreens.clearPrompt;
import static com.seldelin.shequ.activity.pay.PayScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.GasCardListActivty;
import com.seldelin.shequ.activity.housePay.AddMoreCardActivity;
import com.seldelin.shequ.activity.housePay.PayGasCostActivity;
import com.seldelin.shequ.activity.pay.PayScreens;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.NewPasswordDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

import backend.BackendStandIn;

/**
 * The "code not received" help screen, turning fast payment off on its settings screen, and
 * binding a further gas card from the gas fee screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPaySettingTest {
    private static final String CARD = "6200000000000000123";
    private BackendStandIn backend;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The last prompt is cleared first, so an assertion on prompt() cannot pass on a message
        // left by an earlier test.
        clearPrompt();
        backend = BackendStandIn.start(0);
        System.setProperty("backend.url", backend.url());
        // The current user is replaced before each test. It is online, has a telephone, and has
        // the unified password flag set to 1.
        User user = new User();
        user.setTelephone("13800000001");
        user.setIsSetUnifiedPassword(1);
        user.setOnline(true);
        ServiceProvider.getUserService().setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Polls until from has started another activity, then fails unless it is the expected class.
     * getNextStartedActivity removes the intent it returns, so the one-element array keeps that
     * intent: a lambda cannot assign a local, and fetching again would give a later intent or
     * null.
     */
    private static Intent next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The settings screen of a card with fast payment on, as its extras give it. */
    private static FastPaySettingActivity openSetting() {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        // Only the last four digits, 4321, appear on screen and in the unbind confirm message.
        card.setRelationCard("6222000000004321");
        card.setQuickId(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPaySettingActivity.class).putExtra("hexinCard", card);
        return Robolectric.buildActivity(FastPaySettingActivity.class, intent).setup().get();
    }

    /** Menu, unbind, confirm, then a password typed on the password screen; the password it returned. */
    private static String unbind(FastPaySettingActivity setting) {
        setting.findViewById(R.id.toolbar_right).performClick();
        // The menu is a popup window, so it is reached through the application's latest popup
        // rather than the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_unbind).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定解除尾号4321的银行卡吗？", shadowOf(confirm).getMessage().toString());
        // Idling the main looper lets the confirm's work run, so the password screen is started
        // before enterPayPassword looks for it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return PayScreens.enterPayPassword(setting);
    }

    @Test
    public void codeNotReceivedOpensTheHelpScreenThatTheFlowCloses() throws Exception {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputVerifyCodeActivity.class)
                .putExtra("cardNo", "622200000000000001").putExtra("personalName", "张小区")
                .putExtra("identifyCode", "110101199001011234").putExtra("telephone", "13800000001")
                .putExtra("hexinCard", card);
        InputVerifyCodeActivity code = Robolectric.buildActivity(InputVerifyCodeActivity.class, intent).setup().get();
        code.findViewById(R.id.tv_not_receive).performClick();
        NotReceiveVerifyActivity help = Robolectric.buildActivity(NotReceiveVerifyActivity.class,
                next(code, NotReceiveVerifyActivity.class)).setup().get();
        assertNotNull(help.findViewById(R.id.top_bar));
        assertFalse(help.isFinishing());
        // Registered with the application, so the flow's finishAllActivities closes it too.
        VolleyApplication.getInstance().finishAllActivities();
        assertTrue(help.isFinishing());
    }

    @Test
    public void fastPaymentIsTurnedOffWithThePayPassword() throws Exception {
        FastPaySettingActivity setting = openSetting();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_unbind).getVisibility());
        // The relation card 6222000000004321 is shown masked, with only its last four digits in
        // clear.
        assertEquals("**** **** **** 4321", ((TextView) setting.findViewById(R.id.tv_bank_card_no)).getText().toString());
        String password = unbind(setting);
        // Unbinding ends by closing the screen and showing the success hint. The posted body pairs
        // the card number with the password that was entered.
        waitFor(setting::isFinishing);
        assertEquals(setting.getString(R.string.fast_pay_set_success_hint), prompt());
        String posted = backend.posted("/app/shBank/unbind");
        assertTrue(posted.contains("\"hex_card\":\"" + CARD + "\"") && posted.contains("\"pay_password\":\"" + password + "\""));
    }

    @Test
    public void aCardWithoutFastPaymentAddsABankCard() {
        HeXinCard card = new HeXinCard();
        card.setCardNumber(CARD);
        FastPaySettingActivity setting = Robolectric.buildActivity(FastPaySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FastPaySettingActivity.class).putExtra("hexinCard", card)).setup().get();
        AppStart.tap(setting.findViewById(R.id.rl_add));
        Intent add = shadowOf(setting).getNextStartedActivity();
        assertEquals(FastPaymentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(CARD, ((HeXinCard) add.getSerializableExtra("hexinCard")).getCardNumber());
    }

    @Test
    public void aWrongPayPasswordOffersAnotherTry() throws Exception {
        // The backend from setUp is swapped for one built on the temporary folder. Its unbind.json
        // sits at the unbind request's path and holds success 0 with code 913009. The test expects
        // the screen to answer this with the two-tries-left message.
        backend.stop();
        File unbind = new File(data.getRoot(), "app/shBank/unbind.json");
        unbind.getParentFile().mkdirs();
        Files.write(unbind.toPath(), "{\"success\":0,\"code\":913009}".getBytes(StandardCharsets.UTF_8));
        backend = new BackendStandIn(data.getRoot());
        backend.listen(0);
        System.setProperty("backend.url", backend.url());

        FastPaySettingActivity setting = openSetting();
        unbind(setting);
        // the stand-in's answer: a wrong password
        waitFor(() -> "支付密码不正确，您还可以输入2次".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // A wrong password leaves the screen open. The dialog's positive button starts
        // NewPasswordDialog once more.
        assertFalse(setting.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 重新输入
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewPasswordDialog.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFurtherGasCardIsBoundFromTheGasFeeScreen() throws Exception {
        // The gas fee screen reads the gas cards the card list request last cached.
        boolean[] listed = new boolean[1];
        // gasList with type 2 fills the cache the gas fee screen reads. The listener only flags
        // success, and the wait holds until it has run.
        HexinFactory.getHousePayControler().gasList(RuntimeEnvironment.getApplication(), 2,
                new BaseActivity.ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        listed[0] = true;
                    }
                }, null);
        waitFor(() -> listed[0]);
        Intent toGas = new Intent(RuntimeEnvironment.getApplication(), PayGasCostActivity.class).putExtra("type", 2);
        PayGasCostActivity gas = Robolectric.buildActivity(PayGasCostActivity.class, toGas).setup().get();
        // The gas fee screen shows a waiting dialog while it loads. The add action is looked for
        // only after that dialog closes.
        waitFor(() -> !gas.waitingDialog.isShowing());
        // The add action has no id used here, so it is found by its text anywhere inside the top
        // bar.
        clickText((ViewGroup) gas.findViewById(R.id.top_bar), "添加燃气卡");
        // The add screen is started for a result. peek checks the intent without taking it, so
        // AppStart.startNext can still host that screen.
        assertEquals(AddMoreCardActivity.class.getName(),
                shadowOf(gas).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);

        // The add screen is the one AppStart put on top of the list it filled.
        AddMoreCardActivity add = (AddMoreCardActivity) AppStart.top(started);
        ((ChinaPayEditView) add.findViewById(R.id.card_number)).getCardNumber().setText("10020002");
        ((ChinaPayEditView) add.findViewById(R.id.note)).getCardNumber().setText("朗御气卡");
        // The first save is refused until the binding agreement box is checked.
        add.findViewById(R.id.add_button).performClick();
        assertEquals("请阅读并同意绑定协议", prompt());
        ((CheckBox) add.findViewById(R.id.agreebandProtocolCtView)).setChecked(true);
        add.findViewById(R.id.add_button).performClick();
        waitFor(add::isFinishing);
        // The binding post carries the typed number and the type 2 that the gas fee screen was
        // opened with. The add screen then finishes with RESULT_OK.
        String posted = backend.posted("/app/paycost/costBinding");
        assertTrue(posted.contains("\"cardNumber\":\"10020002\"") && posted.contains("\"type\":2"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The host closes it and the gas fee screen takes the new list; its card picker then offers both cards.
        AppStart.startNext(started);
        ((TopBar) gas.findViewById(R.id.top_bar)).getCenterText().performClick();
        List<?> offered = (List<?>) next(gas, GasCardListActivty.class).getSerializableExtra("list");
        assertEquals(2, offered.size());
    }

    /**
     * Walks the view tree depth first and clicks a TextView whose text equals text. contentEquals
     * compares against the CharSequence the view holds, whether spanned or not. The return ends
     * only the loop of the group where the match was found.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
