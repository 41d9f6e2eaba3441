package com.telmelia.android.api

/**
 * Most toggles pair an is/set method. Dark mode, camera, vibration and photo have only a getter
 * here, so they cannot be changed through this interface.
 */
interface ToggleSettings {
    fun isMicEnabled(): Boolean

    fun setMicEnabled(enabled: Boolean): Unit

    fun isSpeakerEnabled(): Boolean

    fun setSpeakerEnabled(enabled: Boolean): Unit

    fun isNotificationsEnabled(): Boolean

    fun setNotificationsEnabled(enabled: Boolean): Unit

    fun isDarkModeEnabled(): Boolean

    fun setLocationEnabled(enabled: Boolean): Unit

    fun isCameraEnabled(): Boolean

    fun setVideoEnabled(enabled: Boolean): Unit

    fun isVideoEnabled(): Boolean

    fun isSoundEnabled(): Boolean

    fun setSoundEnabled(enabled: Boolean): Unit

    fun isVibrationEnabled(): Boolean

    fun isFilterEnabled(): Boolean

    fun setFilterEnabled(enabled: Boolean): Unit

    fun isPhotoEnabled(): Boolean

    fun isLocationEnabled(): Boolean

    fun isChatEnabled(): Boolean

    fun setChatEnabled(enabled: Boolean): Unit

    fun isCallEnabled(): Boolean

    fun setCallEnabled(enabled: Boolean): Unit

    /**
     * resetAll sits alongside per-area resets for chat, call, video and notifications.
     */
    fun resetAll(): Unit

    fun resetChat(): Unit

    fun resetCall(): Unit

    fun resetVideo(): Unit

    fun resetNotifications(): Unit
}
