/*
 * Drives the liveness check end to end under Robolectric, against a local BackendStandIn that
 * answers from the JSON files setUp writes into a temporary folder. Synthetic NV21 frames are
 * painted as flat colour rectangles and converted in nv21. They go either to the FaceDetectManager
 * singleton or straight to a LivenessDetector. A Recorder turns most listener callbacks into
 * strings in events, so tests can assert on their content and order. tearDown releases the
 * singleton so detection state does not carry into the next test.
 */
package com.chuanglan.cllc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;

import app.liveness.LivenessDetector;
import app.liveness.sdk.data.Frame;
import app.liveness.sdk.entity.DetectMode;
import app.liveness.sdk.entity.DetectionConfig;
import app.liveness.sdk.entity.FaceInfo;
import com.chuanglan.cllc.model.DetectImage;
import com.chuanglan.cllc.model.FaceConfig;
import com.chuanglan.cllc.util.DetectionUtils;
import com.chuanglan.cllc.verify.VerifyListener;
import com.chuanglan.cllc.verify.VerifyManager;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendStandIn;

/**
 * The liveness check as RealNameActivity runs it: SDK init, then camera frames go through
 * FaceDetectManager (crop, detect with the model stand-in) and the face image is posted to the
 * verify server, here the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectManagerTest {
    /**
     * Preview size in pixels, shared by the camera parameters, every generated frame and the
     * onPreviewFrame calls; both values are even, which the 2×2 chroma sampling in nv21 relies on.
     */
    private static final int W = 200;
    private static final int H = 240;
    /**
     * Opaque ARGB colours for the face, the background, and the eyes and mouth; nv21 ignores the
     * alpha byte.
     */
    private static final int SKIN = 0xFFE1AA8C;
    private static final int WALL = 0xFFC8C8CD;
    private static final int DARK = 0xFF1E1E1E;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendStandIn backend;
    private Application context;
    /**
     * Strings added by Recorder in callback order, such as "detected 4 images 1" or "error 2002
     * …", read by the assertions and by waitFor conditions.
     */
    private final List<String> events = new ArrayList<>();
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        // Both JSON answers are written before the backend is built, so they are already present
        // under the folder it is given.
        write("data/faceSDK/checkStatus", "{\"code\":\"\",\"data\":\"\",\"message\":\"\",\"md5\":[\"base64:appId\",\"base64:appKey\",\"timeStamp\"]}");
        write("open/wool/rxzh", "{\"code\":\"200000\",\"message\":\"ok\",\"data\":{\"name\":\"张三\",\"id_number\":\"110101199003071234\"}}");
        backend = new BackendStandIn(data.getRoot());
        // Port 0 lets the system pick a free port; url() then reports the real address, which is
        // published as the backend.url system property.
        backend.listen(0);
        System.setProperty("backend.url", backend.url());
        context = RuntimeEnvironment.getApplication();
        // Robolectric's camera; its preview size is set to W×H to match the frames passed along
        // with it.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);
    }

    @After
    public void tearDown() {
        // The manager is a process-wide singleton, so it is released here to keep its state out of
        // the next test.
        FaceDetectManager.getInstance().release();
        System.clearProperty("backend.url");
        backend.stop();
    }

    @Test
    public void frontalFaceIsDetectedCroppedAndPostedForVerification() throws Exception {
        startDetect();

        FaceDetectManager.getInstance().onPreviewFrame(frame(1), camera, W, H, 0);
        FaceDetectManager.getInstance().onPreviewFrame(frame(1), camera, W, H, 0);
        // The result arrives asynchronously after the post to the backend, so the test polls
        // instead of asserting at once.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("result ")));

        assertTrue(events.toString(), events.contains("detected 4 images 1"));
        String result = events.get(events.size() - 1);
        assertTrue(result, result.startsWith("result 1000 "));
        assertTrue(result, result.contains("\"hack\":1") && result.contains("张三"));
        String posted = backend.posted("/open/wool/rxzh");
        assertTrue(posted, posted.contains("id_number=110101199003071234"));
        // The regex keeps only the value of the image form field; once URL-decoded, it must
        // base64-decode to at least one byte, so an actual image was posted.
        String image = URLDecoder.decode(posted.replaceAll(".*image=([^&]*).*", "$1"), "UTF-8");
        assertTrue(Base64.decode(image, Base64.NO_WRAP).length > 0);
    }

    @Test
    public void frameWithoutOneFaceShowsItsMessage() throws Exception {
        startDetect();

        FaceDetectManager.getInstance().onPreviewFrame(frame(0), camera, W, H, 0);
        FaceDetectManager.getInstance().onPreviewFrame(frame(2), camera, W, H, 0);
        // Draining the main looper once is enough here because no backend call is expected; both
        // error messages must already be recorded.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events.toString(), events.contains("error 2002 未检测到人脸"));
        assertTrue(events.toString(), events.contains("error 2003 检测到多张人脸"));
        // A null from posted means the verify endpoint was never called for frames without exactly
        // one face.
        assertEquals(null, backend.posted("/open/wool/rxzh"));
    }

    @Test
    public void largerPreviewSizeAfterTheFirstFrameIsCopiedWhole() {
        FaceDetectManager.getInstance().onPreviewFrame(frame(1), camera, W, H, 0);
        // A zero-filled buffer of 400×480×3/2 = 288000 bytes, the NV21 size of a preview twice as
        // wide and tall as the first frame; the test passes as long as neither call throws.
        FaceDetectManager.getInstance().onPreviewFrame(new byte[2 * W * 2 * H * 3 / 2], camera, 2 * W, 2 * H, 0);
    }

    @Test
    public void motionPassesOnAYuvFrameWithoutRgbaFrame() {
        // Built directly, with the same single pose (-1) that startDetect configures.
        LivenessDetector detector = new LivenessDetector.Builder(context).setConfig(DetectionConfig.NORMAL)
                .setMotions(DetectionUtils.mapPoses(new int[]{-1})).setTimeout(10).setMode(DetectMode.SINGLE_IMAGE).build();
        VerifyManager verify = new VerifyManager();
        verify.configure("app-id", "app-key", false, "张三", "110101199003071234", null, new ArrayList<FaceInfo>(), new Recorder());
        detector.setListener(verify);
        detector.start();
        Frame yuv = new Frame();
        yuv.setData(frame(1));
        yuv.setWidth(W);
        yuv.setHeight(H);

        // Passing null as the second argument gives the detector only the YUV frame, which is the
        // case this test is about.
        detector.detect(yuv, null);
        detector.detect(yuv, null);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("result ")));

        assertTrue(events.toString(), events.contains("detected 4 images 1"));
    }

    private void startDetect() {
        // A one-element array lets the anonymous callback write the code from inside; 0 means no
        // answer yet.
        final int[] initCode = {0};
        a_2.a().a(context, "app-id", "app-key", new com.chuanglan.cllc.c.a_2() {
            @Override
            public void a(int code, String msg) {
                initCode[0] = code;
            }
        });
        // The answer comes asynchronously; the test waits for a non-zero code and then requires
        // 1000 before configuring detection.
        waitFor(() -> initCode[0] != 0);
        assertEquals(1000, initCode[0]);
        FaceConfig config = new FaceConfig();
        config.setName("张三");
        config.setIdNumber("110101199003071234");
        config.setPoses(new int[]{-1});
        // The config is applied before startDetect, so detection runs with this name, id number
        // and pose list.
        FaceDetectManager.getInstance().applyConfig(config);
        FaceDetectManager.getInstance().startDetect(new Recorder(), null);
    }

    /** An NV21 preview frame on a light wall with the given number of faces (0 to 2). */
    private static byte[] frame(int faces) {
        // Row-major ARGB with index y * W + x, filled with the wall colour; any face count other
        // than 1 or 2 gives a frame with no face.
        int[] argb = new int[W * H];
        java.util.Arrays.fill(argb, WALL);
        if (faces == 1) {
            // The face spans x 30..169 and y 30..209, inside the 200×240 frame.
            face(argb, 30, 30, 140, 180);
        } else if (faces == 2) {
            face(argb, 10, 60, 80, 100);
            face(argb, 110, 60, 80, 100);
        }
        return nv21(argb);
    }

    /** A skin rectangle with dark eyes at 30% and 70% of its width, 40% of its height, and a
     *  closed mouth at 78%. */
    private static void face(int[] argb, int left, int top, int width, int height) {
        fill(argb, left, top, width, height, SKIN);
        int eyeY = top + height * 40 / 100;
        // Eye half-size is at least 3 pixels: for the 140-wide face, 140/24 = 5 gives 10×10 eyes;
        // for 80-wide faces, 80/24 = 3.
        int r = Math.max(3, width / 24);
        // For the single face, eyeY = 30 + 180*40/100 = 102, so the left eye covers x 67..76 and y
        // 97..106.
        fill(argb, left + width * 30 / 100 - r, eyeY - r, 2 * r, 2 * r, DARK);
        fill(argb, left + width * 70 / 100 - r, eyeY - r, 2 * r, 2 * r, DARK);
        // For the single face the mouth covers x 86..113 on rows 170 and 171.
        fill(argb, left + width * 40 / 100, top + height * 78 / 100, width / 5, 2, DARK);
    }

    /**
     * There are no bounds checks: callers must keep the rectangle inside W×H, or writes run past a
     * row end into the next row or past the array.
     */
    private static void fill(int[] argb, int left, int top, int width, int height, int color) {
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                argb[y * W + x] = color;
            }
        }
    }

    /**
     * Integer BT.601 studio-range conversion: W×H luma bytes, then W×H/2 bytes of interleaved V
     * and U, one pair per 2×2 block taken from its top-left pixel.
     */
    private static byte[] nv21(int[] argb) {
        byte[] out = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int c = argb[y * W + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                // For the wall colour (200, 200, 205): (13200 + 25800 + 5125 + 128) >> 8 = 172,
                // plus 16 gives 188.
                out[y * W + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    // Chroma row y/2 starts at W*H + (y/2)*W; because x is even, V lands at x and
                    // U at x + 1, which is the NV21 order.
                    int uv = W * H + (y / 2) * W + x;
                    out[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private class Recorder implements VerifyListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }

        @Override
        public void onStep(int num) {
        }

        @Override
        public void onResult(int code, String message) {
            events.add("result " + code + " " + message);
        }

        @Override
        public void onDetected(int code, int index, DetectImage[] images) {
            // images may be null, and then only the code is recorded.
            events.add("detected " + code + (images != null ? " images " + images.length : ""));
        }
    }

    private void write(String path, String json) throws Exception {
        // Each path gets a .json suffix; parent folders are made first so that nested paths such
        // as open/wool/rxzh can be written.
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls every 20 ms for up to 10 seconds, draining the main looper each round so callbacks
     * posted there run; fails with "timed out" once the deadline passes.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
