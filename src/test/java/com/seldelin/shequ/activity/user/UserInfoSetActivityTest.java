/*
 * Exercises the profile screen and the editors it opens, each test starting from a logged-in user
 * and a freshly built UserInfoSetActivity. next() turns the activity the profile just asked to
 * start into a running instance, so a test can drive the editor as the user would. It then checks
 * the toast or prompt, the request body the backend recorded and the cached current user. Avatar
 * tests go through the head dialog and the host's permission answer, or call onNoteClicked
 * directly.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.TestVolleyApplication;
import com.seldelin.shequ.common.widght.ChinaPayEditView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.service.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * The profile, opened from the settings screen: nickname, name and identity, and the avatar from
 * the photo picker stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSetActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    private UserInfoSetActivity profile;

    @Before
    public void setUp() throws Exception {
        // Backend first, then login, then the profile, so the screen comes up for a logged-in user
        // whose requests reach this backend.
        backend = AccountScreens.startBackend(data);
        AccountScreens.logIn();
        profile = Robolectric.buildActivity(UserInfoSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSetActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        backend.stop();
    }

    /**
     * Takes the profile's pending start intent, asserts it targets type, and runs that activity
     * with the same intent so its extras arrive; a different screen fails the assertion.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void changesTheNickname() {
        assertEquals("138****0001", ((TextView) profile.findViewById(R.id.user_phone)).getText().toString());
        profile.findViewById(R.id.modify_nickname).performClick();
        ModifyUserNameActivity modify = next(ModifyUserNameActivity.class);
        // The editor opens prefilled with the current nickname.
        assertEquals("小区居民", ((EditText) modify.findViewById(R.id.new_user_nickname)).getText().toString());
        ((EditText) modify.findViewById(R.id.new_user_nickname)).setText("a");
        ((CustomToolBar) modify.findViewById(R.id.top_bar)).getRightView().performClick();
        // A one-character name is rejected with a prompt, and the editor stays open for the second
        // attempt.
        assertEquals(modify.getString(R.string.modify_username_incorrect_name_text), AccountScreens.prompt());

        ((EditText) modify.findViewById(R.id.new_user_nickname)).setText("new_name");
        ((CustomToolBar) modify.findViewById(R.id.top_bar)).getRightView().performClick();
        // Saving is asynchronous; the editor finishes with RESULT_OK only after the backend
        // answers.
        waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals(modify.getString(R.string.modify_username_text_success), AccountScreens.prompt());
        assertTrue(backend.posted("/app/userInformation/newModifyNickname").contains("new_name"));
        // The nickname changed; the real name did not.
        assertEquals("张小区", ServiceProvider.getUserService().getCurrentUser().getName());
        assertEquals("new_name", ServiceProvider.getUserService().getCurrentUser().getByName());
    }

    @Test
    public void changesTheIdentityOnItsOwnScreen() {
        // Opened on its own, with no intent extras.
        ModifyIdentityActivity modify = Robolectric.setupActivity(ModifyIdentityActivity.class);
        ((EditText) modify.findViewById(R.id.new_user_nickname)).setText("510104199001011234");
        // the top bar's right tap (its text is never set, so the bar shows none)
        modify.rightClick();
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // This screen posts to the index.php path, unlike the nickname and name editors.
        assertTrue(backend.posted("/index.php/app/userInformation/updateUserInformation").contains("510104199001011234"));
    }

    @Test
    public void changesNameAndIdentity() {
        AppStart.tap(profile.findViewById(R.id.detail_info));
        UserInfoActivity info = next(UserInfoActivity.class);
        ((ChinaPayEditView) info.findViewById(R.id.user_name)).setText("李四");
        ((ChinaPayEditView) info.findViewById(R.id.identity)).setText("11-22");
        info.findViewById(R.id.next).performClick();
        assertEquals("身份证错误", ((TextView) info.findViewById(R.id.error_layout)).getText().toString());
        assertNull(backend.posted("/app/userInformation/NewUpdateUserInfomation"));

        ((ChinaPayEditView) info.findViewById(R.id.identity)).setText("110101199003071234");
        info.findViewById(R.id.next).performClick();
        waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.posted("/app/userInformation/NewUpdateUserInfomation").contains("110101199003071234"));
    }

    /** 拍照 in the avatar's dialog; the permission prompt that it opens is answered by the host. */
    private void takePhoto() {
        // Tapping the head opens a dialog; idling the main looper lets it show before
        // getLatestDialog reads it.
        AppStart.tap(profile.findViewById(R.id.view_head));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        AppStart.answerPermissionPrompt();
    }

    @Test
    public void takesTheAvatarOnceTheCameraIsAllowed() {
        takePhoto();
        // The upload is not made on the click path, so the test polls until the backend records
        // it.
        waitFor(() -> backend.posted("/app/user/uploadUserImage") != null);
        assertTrue(backend.posted("/app/user/uploadUserImage").contains("img"));
    }

    @Test
    public void refusedCameraEndsInTheDeniedMessage() {
        // Makes the permission answer inside takePhoto a refusal.
        TestVolleyApplication.userRefuses();
        takePhoto();
        assertEquals(profile.getString(R.string.android_m_denied_toast), ShadowToast.getTextOfLatestToast());
        assertNull(backend.posted("/app/user/uploadUserImage"));
    }

    @Test
    public void uploadsAnAvatarFromTheAlbum() {
        // Calls onNoteClicked directly instead of going through the head dialog.
        profile.onNoteClicked();
        waitFor(() -> backend.posted("/app/user/uploadUserImage") != null);
        // Waiting for the loading dialog to close means the reply was handled, not only sent,
        // before the user is checked.
        waitFor(() -> !profile.loadingDialog.isShowing());
        assertTrue(backend.posted("/app/user/uploadUserImage").contains("img"));
        assertTrue(ServiceProvider.getUserService().getCurrentUser().isOnline());
    }
}
