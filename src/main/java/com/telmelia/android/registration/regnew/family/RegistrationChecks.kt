package com.telmelia.android.registration.regnew.family

/**
 * Value checks used by the family details step.
 */
object RegistrationChecks {

    /**
     * Callable as a static method from Java.
     */
    @JvmStatic
    fun isZeroValue(value: String?): Boolean {
        // Null gives false; "00" or " 0" do not match.
        return "0".equals(value, ignoreCase = true)
    }

    fun isIndiaCode(value: String?): Boolean {
        return "51".equals(value, ignoreCase = true)
    }
}
