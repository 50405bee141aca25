/*
 * Feeds sensor events through onSensorChanged into addSteps, which merges them into the current
 * user's row for today and saves it at once. The Messenger handler reads the same row through
 * today() on the main looper whenever a client asks. lastCounter and lastStepTime live only in
 * memory, so they start over with each service instance. With no current user, nothing is stored
 * and the reply reports 0.
 */
package com.jalnora.patient.util.stepnum;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import dorbetia.live.rtcutil.Config;

/**
 * Counts the user's steps with the phone's step sensor and keeps today's count (and the time
 * spent walking) in the StepData table. A client sends message 0 through the bound Messenger and
 * gets message 1 back with today's count in the data key "step".
 */
public class StepService extends Service implements SensorEventListener {

    /** A step within this many ms of the previous one counts as walking time. */
    private static final long WALK_GAP = 2000;

    /**
     * This stays 0 until the first step, so the first step of a service run adds no walking time.
     */
    private long lastStepTime;
    /**
     * -1 means no counter reading has been seen yet. The step counter reports a running total, so
     * the first reading only serves as the baseline.
     */
    private float lastCounter = -1;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.replyTo != null) {
                Message reply = Message.obtain(null, 1);
                Bundle data = new Bundle();
                StepData today = today();
                // When today has no row yet, for example just after midnight or before any step,
                // the reply is 0.
                data.putInt("step", today == null ? 0 : Integer.parseInt(today.getStep()));
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                }
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // A step detector fires once per step, so onSensorChanged keeps its default of 1 step for
        // such events.
        if (sensor == null) sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor != null) manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps = 1;
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float counter = event.values[0];
            // Example: readings 1500 then 1512 give 12 steps. The first reading, 1500, gives 0 and
            // only sets the baseline.
            steps = lastCounter < 0 ? 0 : (int) (counter - lastCounter);
            lastCounter = counter;
        }
        // This skips the baseline event and any reading that did not go up.
        if (steps > 0) addSteps(steps, System.currentTimeMillis());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Adds steps to today's record; the time since the last step counts while walking. */
    void addSteps(int steps, long now) {
        // Without a current user the steps are dropped. lastCounter has already moved on, so they
        // are not counted later either.
        if (Util.isEmpty(Config.getThisUser(this))) return;
        StepData data = today();
        if (data == null) {
            data = new StepData();
            data.setUserId(Config.getThisUser(this).getId());
            // The row is keyed by today's date string, so a new day starts a fresh row at 0 steps.
            data.setDate(Util.getTime(Util.yyyyMMdd));
            data.setStep("0");
            data.setDuration("0");
        }
        data.setStep("" + (Integer.parseInt(data.getStep()) + steps));
        // Example: steps at 10000 and 11500 ms add 1500 ms. A gap of 2000 ms or more adds nothing,
        // but still becomes the new reference time.
        if (lastStepTime > 0 && now - lastStepTime < WALK_GAP) {
            data.setDuration("" + (Long.parseLong(data.getDuration()) + now - lastStepTime));
        }
        lastStepTime = now;
        try {
            // A failed save is swallowed, and the steps of this event are then missing from the
            // stored total.
            DBServer.getDb().saveOrUpdate(data);
        } catch (Exception e) {
        }
    }

    private StepData today() {
        if (Util.isEmpty(Config.getThisUser(this))) return null;
        try {
            // findFirst gives null when there is no row for this user and date, and addSteps then
            // creates one.
            return DBServer.getDb().selector(StepData.class).where("userId", "=", Config.getThisUser(this).getId())
                    .and("date", "=", Util.getTime(Util.yyyyMMdd)).findFirst();
        } catch (Exception e) {
            return null;
        }
    }
}
