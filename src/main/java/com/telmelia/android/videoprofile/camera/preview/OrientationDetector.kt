/*
 * Turns accelerometer readings into one shake notification per burst of motion. onSensorChanged
 * compares each reading, truncated to whole numbers, with the one before. A change above
 * SHAKE_THRESHOLD marks a shake, and the first calm reading afterwards starts a quiet period. A
 * later calm reading more than SHAKE_TIMEOUT ms after that calls the listener once; another shake
 * before then restarts the period. Callers share one instance through the companion's lazy
 * instance.
 */
package com.telmelia.android.videoprofile.camera.preview

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.telmelia.android.activities.JS
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Detects shake motion and notify the registered listener
 */
class OrientationDetector private constructor(): SensorEventListener {
    interface ShakeListener {
        fun onShake()
    }

    companion object {
        /**
         * Created on first access through the holder object and shared by every caller.
         */
        val instance by lazy { SingletonHolder.instance }
    }
    private object SingletonHolder {
        val instance = OrientationDetector()
    }

    private val SENSOR_SHAKE = 2
    private val SHAKE_THRESHOLD = 1.4
    private val SHAKE_TIMEOUT = 500L
    private var lastShakeTime = 0L
    private var lastX = 0
    private var lastY = 0
    private var lastZ = 0
    private var calendar: Calendar? = null
    private val sensorManager = JS.getInstance().applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private var paused = false
    private var pendingShake = false
    /**
     * 0 means no baseline reading yet, 1 a calm last reading, 2 a shake in progress.
     */
    private var state = 0
    private var listener: ShakeListener? = null

    /**
     * Makes the next reading a fresh baseline and drops any pending notification.
     */
    private fun resetState() {
        state = 0
        pendingShake = false
        lastX = 0
        lastY = 0
        lastZ = 0
    }

    /**
     * register listener
     */
    fun setListener(listener: ShakeListener?) {
        this.listener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        val sensor = event.sensor ?: return

        if (paused) {
            resetState()
            return
        }
        if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
            var x = event.values[0].toInt()
            var y = event.values[1].toInt()
            var z = event.values[2].toInt()

            calendar = Calendar.getInstance()
            var present = calendar!!.timeInMillis
            var mil = calendar!!.get(Calendar.SECOND)

            if (state != 0) {
                // avoid shaking the phone too large to notify
                val diffX = abs(lastX - x)
                val diffY = abs(lastY - y)
                val diffZ = abs(lastZ - z)

                // Distance between consecutive readings: a change of 1 on one axis gives 1.0 and
                // stays calm, while 1 on two axes gives 1.414 and counts as a shake.
                val magnitude = sqrt((diffX * diffX + diffY * diffY + diffZ * diffZ).toDouble())

                if (magnitude > SHAKE_THRESHOLD) {
                    state = SENSOR_SHAKE
                } else {
                    if (state == SENSOR_SHAKE) {
                        // Marks when the shake ended; the quiet period is measured from this
                        // reading.
                        lastShakeTime = present
                        pendingShake = true
                    }
                    // long enough timeout for denoise
                    if (pendingShake && present - lastShakeTime > SHAKE_TIMEOUT) {
                        if (!paused) {
                            pendingShake = false
                            listener?.onShake()
                        }
                    }
                    state = SENSOR_SHAKE - 1
                }
            } else {
                lastShakeTime = present
                state = SENSOR_SHAKE - 1
            }
            lastX = x
            lastY = y
            lastZ = z
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }
}
