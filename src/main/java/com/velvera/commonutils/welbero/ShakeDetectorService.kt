/*
 * A started service that reads the accelerometer and opens WelberoActivity when it sees a strong
 * reading. onStartCommand registers the listener and onDestroy unregisters it. In between,
 * onSensorChanged turns each reading into a g-force magnitude and checks strong readings against
 * the time of the previous strong one. lastShakeTime is the only state kept between readings.
 */
package com.velvera.commonutils.welbero

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.IBinder
import kotlin.math.sqrt

/**
 * Opens the Welbero screen when the device is shaken hard.
 */
class ShakeDetectorService : Service(), SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var lastShakeTime = System.currentTimeMillis()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Unregistering first keeps repeated start commands from registering this listener twice.
        sensorManager?.unregisterListener(this)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager

        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Handler() takes the looper of the current thread, the main thread in onStartCommand, so
        // sensor callbacks are delivered there.
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI, Handler())
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            // The accelerometer's first three values are x, y and z in m/s².
            val (xValue, yValue, zValue) = it.values
            val gxValue = xValue / SensorManager.GRAVITY_EARTH
            val gyValue = yValue / SensorManager.GRAVITY_EARTH
            val gzValue = zValue / SensorManager.GRAVITY_EARTH
            // A device lying still reads about (0, 0, 9.81), which gives 1 g. Passing the 2.7 g
            // threshold needs a combined magnitude above about 26.5 m/s².
            val gForce = sqrt(gxValue * gxValue + gyValue * gyValue + gzValue * gzValue)
            if (gForce > SHAKE_THRESHOLD) {
                val currentTime = System.currentTimeMillis()
                // The screen opens only when a strong reading comes at least 500 ms after the
                // previous strong reading. With strong readings at 1000 ms and 1200 ms, the second
                // sets lastShakeTime to 1200 without opening anything. Steady shaking therefore
                // keeps pushing the window forward. lastShakeTime starts at creation time, so the
                // first 500 ms never open the screen.
                if (lastShakeTime + SHAKE_SLOP_TIME_MS <= currentTime) {
                    lastShakeTime = currentTime
                    this@ShakeDetectorService.startActivity(
                        Intent(applicationContext, WelberoActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    )

                    return
                }

                lastShakeTime = currentTime
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }
}

private const val SHAKE_SLOP_TIME_MS = 500
private const val SHAKE_THRESHOLD = 2.70f // gforce
