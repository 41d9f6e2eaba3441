/*
 * Turns the screen off while the device is held near during a call, using the proximity sensor and
 * a wake lock. onCancel registers the sensor listener; onPositive and onNegative unregister it and
 * release the lock. A near reading acquires the lock with a timeout and a far reading releases it.
 * The context is held weakly, but it is dereferenced during construction, so it must still be
 * alive then.
 */
package com.telmelia.android.videoCall.callUtil

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import com.telmelia.android.videoCall.service.CallService
import java.lang.ref.WeakReference

class ProximityWakeController(context: Context?) : CallDialogCallback, SensorEventListener {
    private val contextRef: WeakReference<Context>
    private lateinit var sensorManager: SensorManager
    private var proximitySensor: Sensor? = null

    // Used when the PROXIMITY_SCREEN_OFF_WAKE_LOCK field cannot be read
    private var wakeLockType = 32
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        require(context != null) { "Context must not be null" }
        contextRef = WeakReference(context)
        initSensorAndWakeLock()
    }

    private fun acquireWakeLock() {
        // A null lock compares as not false, so nothing is acquired; the 120000 ms timeout lets
        // the lock lapse after two minutes if no far reading arrives.
        if (wakeLock?.isHeld == false) {
            wakeLock?.acquire(120000L)
        }
    }

    private fun releaseWakeLock() {
        // Releases only a held lock, which avoids releasing a lock that is not held.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    private fun initSensorAndWakeLock() {
        sensorManager = contextRef.get()!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        try {
            // The constant is read by reflection; any failure leaves the default type in place.
            val field = PowerManager::class.java.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK")
            wakeLockType = field.getInt(null)
        } catch (error: Throwable) {
            val message = "Power manager get field: $error"
        }
        val powerManager = contextRef.get()!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(wakeLockType, CallService::class.java.simpleName)
    }

    override fun onPositive() {
        onNegative()
    }

    override fun onNegative() {
        sensorManager.unregisterListener(this)
        releaseWakeLock()
    }

    override fun onCancel() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_PROXIMITY) {
            // A reading of exactly 0 counts as near; any other distance counts as far.
            if (event.values[0] == 0f) {
                acquireWakeLock()
            } else {
                releaseWakeLock()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
