/*
 * When it opens, the screen asks for the people drawing and for the user's count and total. The
 * accelerometer listener is registered in onResume and removed in onPause, so shakes count only
 * while the screen is in front. A shake and a tap on iv_swing both call swing(). swing() holds
 * isSwinging until its answer or an error clears it, then shows the win or lose text and reloads
 * the count. The toolbar's right text opens RedPacketRecordActivity.
 */
package com.seldelin.shequ.activity.competeLuck;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.model.SwingResult;

/**
 * 摇一摇抢红包: a shake (or a tap on the packet) draws once; the screen shows who is drawing, the
 * result of the draw and the user's count and total. The toolbar's right text opens the records.
 */
public class SwingRedPacketActivity extends BaseActivity implements SensorEventListener {

    /** Acceleration (m/s²) beyond gravity that counts as a shake. */
    private static final float SHAKE_LIMIT = 15f;

    private TextView mPeopleText;
    private TextView mResultText;
    private TextView mCountText;
    /**
     * May be null when the system gives no sensor service; onResume and onPause both check for
     * that.
     */
    private SensorManager mSensorManager;
    /** True while a draw request runs, so one shake draws only once. */
    private boolean isSwinging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swing_red_packet);
        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        toolBar.setIToolBarClickListener(this);
        toolBar.setRightText(getString(R.string.swing_record));
        mPeopleText = (TextView) findViewById(R.id.tv_swing_people);
        mResultText = (TextView) findViewById(R.id.tv_swing_result);
        mCountText = (TextView) findViewById(R.id.tv_swing_count);
        findViewById(R.id.iv_swing).setOnClickListener(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        getPeople();
        getCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an accelerometer no listener is registered, and only a tap on the packet can
        // draw.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            // This pairs with the registration in onResume, so the sensor is not read while the
            // screen is hidden.
            mSensorManager.unregisterListener(this);
        }
    }

    private void getPeople() {
        HexinFactory.getCompeteLuckController().getSwingPeople(this, new ResponseListener<SwingResult>() {
            @Override
            public void onSuccess(SwingResult data) {
                // The people line changes only when a phone comes back; otherwise it keeps the
                // text it had.
                if (data != null && data.getPhone() != null) {
                    mPeopleText.setText(getString(R.string.swing_people, data.getPhone()));
                }
            }
        }, this);
    }

    private void getCount() {
        HexinFactory.getCompeteLuckController().getMySwingCount(this, new ResponseListener<SwingResult>() {
            @Override
            public void onSuccess(SwingResult data) {
                // The total goes through CommonTool.reservationsTwo and is placed into the
                // swing_count string together with the count.
                mCountText.setText(getString(R.string.swing_count, data.getCount(),
                        CommonTool.reservationsTwo(data.getTotalMoney())));
            }
        }, this);
    }

    /**
     * One draw; the count is asked again afterwards so it includes this draw.
     */
    private void swing() {
        // One shake produces a run of sensor events above the limit. This guard drops all of them
        // while a draw request is out.
        if (isSwinging) {
            return;
        }
        isSwinging = true;
        mResultText.setText(R.string.swing_waiting);
        HexinFactory.getCompeteLuckController().getSwingResult(this, new ResponseListener<SwingResult>() {
            @Override
            public void onSuccess(SwingResult data) {
                isSwinging = false;
                // Any positive total counts as a win. A null answer, or a total of zero or less,
                // shows the lose text.
                if (data != null && data.getTotalMoney() > 0) {
                    mResultText.setText(getString(R.string.swing_win, CommonTool.reservationsTwo(data.getTotalMoney())));
                } else {
                    mResultText.setText(R.string.swing_lose);
                }
                getCount();
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Errors from requests that pass this activity as listener arrive here. Clearing the flag
        // lets the user draw again after a failed draw, and the waiting text is removed.
        isSwinging = false;
        mResultText.setText("");
        super.onErrorResponse(volleyError);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_swing) {
            swing();
        }
    }

    @Override
    public void onRightClick() {
        startActivity(new Intent(this, RedPacketRecordActivity.class));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The length of the acceleration vector minus gravity must exceed 15. A reading of (20,
        // 10, 5) gives about 22.9 − 9.81 ≈ 13.1, which is no shake. A reading of (25, 10, 5) gives
        // about 27.4 − 9.81 ≈ 17.6, which draws. A phone at rest gives about 0.
        if (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE_LIMIT) {
            swing();
        }
    }

    /**
     * Accuracy changes are ignored; only the size of each reading matters.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
