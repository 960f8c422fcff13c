/*
 * Tests real-name verification. RealNameActivity validates the form, asks for the camera
 * permission and starts the face liveness screen for result code 100. The liveness screen is fed
 * synthetic NV21 frames until it finishes, and its result comes back through AppStart.startNext.
 * setUp only logs in, and each test starts its own backend, since one test needs a custom reply,
 * which is why tearDown checks for null. The helper frame builds the face image, and open is the
 * shared form-filling step.
 */
package com.seldelin.shequ.activity.user;

import static com.seldelin.shequ.activity.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.seldelin.shequ.AppStart;
import com.seldelin.shequ.R;
import com.seldelin.shequ.TestVolleyApplication;
import com.seldelin.shequ.activity.liveness.LivenessActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/**
 * Real-name verification: RealNameActivity, opened from the settings screen, starts the face
 * liveness screen, which takes frames from the camera stand-in and posts the face for the check.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
    /**
     * Opaque ARGB colours for the synthetic frame: SKIN for the face box, WALL for the background,
     * DARK for the eyes and mouth.
     */
    private static final int SKIN = 0xFFE1AA8C;
    private static final int WALL = 0xFFC8C8CD;
    private static final int DARK = 0xFF1E1E1E;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    /**
     * Replaced on every call to open, so it always holds the screen last opened.
     */
    private RealNameActivity realName;

    @Before
    public void setUp() {
        AccountScreens.logIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        if (backend != null) backend.stop();
    }

    /**
     * Builds a fresh screen for each call, fills both fields, ticks the two consent boxes only
     * when agree is true, and taps OK.
     */
    private void open(String name, String idNumber, boolean agree) {
        realName = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class)).setup().get();
        ((EditText) realName.findViewById(R.id.et_name)).setText(name);
        ((EditText) realName.findViewById(R.id.et_card_id)).setText(idNumber);
        if (agree) {
            AppStart.tap(realName.findViewById(R.id.cb_one));
            AppStart.tap(realName.findViewById(R.id.cb_two));
        }
        AppStart.tap(realName.findViewById(R.id.tv_ok));
    }

    /** Verifies through the liveness screen, feeding it frames with one face; returns its result. */
    private ShadowActivity verify() {
        open("张三", "110101199003071234", true);
        AppStart.answerPermissionPrompt();
        // The liveness screen must be started for a result with request code 100.
        assertEquals(100, shadowOf(realName).peekNextStartedActivityForResult().requestCode);
        List<Activity> started = new ArrayList<>();
        AppStart.startNext(started);
        LivenessActivity liveness = (LivenessActivity) AppStart.top(started);
        // The frame is sized to the camera's preview size, so it matches what onPreviewFrame
        // expects.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(size.width, size.height);
        // Each poll feeds the same frame until the liveness screen finishes. The guard stops
        // frames from reaching a screen that is already finishing.
        waitFor(() -> {
            if (!liveness.isFinishing()) liveness.onPreviewFrame(frame, camera);
            return liveness.isFinishing();
        });
        camera.release();
        // the host closes the liveness screen and returns its result to the real-name screen
        AppStart.startNext(started);
        assertTrue(liveness.isDestroyed());
        return shadowOf(liveness);
    }

    @Test
    public void verifiedFaceShowsSuccess() throws Exception {
        backend = AccountScreens.startBackend(data);
        // A passed check returns 200 and ends in the success dialog.
        assertEquals(200, verify().getResultCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您，认证成功！", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        String posted = backend.posted("/open/wool/rxzh");
        // The posted body must carry the typed number as id_number. posted is given as the
        // assertion message, so a failure prints the body.
        assertTrue(posted, posted.contains("id_number=110101199003071234"));
    }

    @Test
    public void failedCheckShowsItsMessage() throws Exception {
        // The rxzh path answers with an error code here. The screen returns 300 and shows the
        // reply's message as a toast.
        backend = AccountScreens.startBackend(data, "open/wool/rxzh",
                "{\"code\":\"300001\",\"message\":\"姓名与身份证号不一致\",\"data\":\"\"}");
        assertEquals(300, verify().getResultCode());
        assertEquals("姓名与身份证号不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCameraEndsInTheDeniedMessage() throws Exception {
        backend = AccountScreens.startBackend(data);
        // The permission prompt is refused, so the denied toast shows and no activity is started.
        TestVolleyApplication.userRefuses();
        open("张三", "110101199003071234", true);
        AppStart.answerPermissionPrompt();
        assertEquals(realName.getString(R.string.android_m_denied_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(realName).getNextStartedActivity());
    }

    @Test
    public void checksTheFormFirst() throws Exception {
        backend = AccountScreens.startBackend(data);
        // Checks run in order: an empty name first, then a 17-digit ID, then the unticked consent
        // boxes. None of them reaches the face status check.
        open("", "110101199003071234", true);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        open("张三", "11010119900307123", true);
        assertEquals("身份证位数不正确", ShadowToast.getTextOfLatestToast());
        open("张三", "110101199003071234", false);
        assertEquals("请先勾选个人信息收集授权书", ShadowToast.getTextOfLatestToast());
        assertNull(backend.posted("/data/faceSDK/checkStatus"));
    }

    /** An NV21 preview frame on a light wall holding one face: a skin box with dark eyes. */
    private static byte[] frame(int w, int h) {
        // For a 640×480 frame: the face box starts at (96, 57) and is 448×360, eyeY is 57 + 144 =
        // 201, and r = max(3, 448/24) = 18, so each eye is a 36×36 square.
        int[] argb = new int[w * h];
        java.util.Arrays.fill(argb, WALL);
        int left = w * 15 / 100, top = h * 12 / 100, width = w * 70 / 100, height = h * 75 / 100;
        fill(argb, w, left, top, width, height, SKIN);
        int eyeY = top + height * 40 / 100;
        int r = Math.max(3, width / 24);
        fill(argb, w, left + width * 30 / 100 - r, eyeY - r, 2 * r, 2 * r, DARK);
        fill(argb, w, left + width * 70 / 100 - r, eyeY - r, 2 * r, 2 * r, DARK);
        fill(argb, w, left + width * 40 / 100, top + height * 78 / 100, width / 5, 2, DARK);
        // NV21 holds a full-size Y plane followed by interleaved V/U pairs at half resolution in
        // both directions, which makes w·h·3/2 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int rr = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                // Fixed-point BT.601 luma. For WALL (200, 200, 205): (13200 + 25800 + 5125 + 128)
                // >> 8 = 172, plus 16 gives 188.
                out[y * w + x] = (byte) (((66 * rr + 129 * g + 25 * b + 128) >> 8) + 16);
                // One chroma pair covers each 2×2 block, so only even rows and columns write it.
                if (y % 2 == 0 && x % 2 == 0) {
                    // Each chroma row holds w bytes, that is w/2 pairs. Because x is even here,
                    // pair x/2 starts at offset x.
                    int uv = w * h + (y / 2) * w + x;
                    // The V byte comes first and the U byte second, the NV21 order.
                    out[uv] = (byte) (((112 * rr - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) (((-38 * rr - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /**
     * The rectangle must lie inside the image, which is w wide and as tall as argb allows. Nothing
     * is clipped.
     */
    private static void fill(int[] argb, int w, int left, int top, int width, int height, int color) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                argb[y * w + x] = color;
            }
        }
    }
}
