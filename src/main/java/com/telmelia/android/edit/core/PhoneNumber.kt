/*
 * Splits a comma-joined "isd,number" string into a PhoneNumber and strips asterisks from both
 * parts. The given ISD code is kept when the first part is empty or there is no comma.
 */
package com.telmelia.android.edit.core

class PhoneNumber(val isd: String, val number: String) {

    companion object {

        fun parse(mobileNumberValue: String, isdCode: String): PhoneNumber {
            var isdCode = isdCode
            var mobile = ""
            val phoneArr = arrayOf("", "")

            if (mobileNumberValue.contains(",")) {
                val separatePhone = mobileNumberValue.split(",")
                for (i in phoneArr.indices)
                    phoneArr[i] = separatePhone[i]

                if ("" != phoneArr[0])
                    isdCode = phoneArr[0]

                mobile = phoneArr[1]
            }

            // Without a comma the number is empty: ("9876543210", "91") gives isd 91 and an empty
            // number.
            return PhoneNumber(isdCode.replace("*", ""), mobile.replace("*", ""))
        }
    }
}
