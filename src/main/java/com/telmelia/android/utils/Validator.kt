/*
 * Checks form input for emails, passwords, phone numbers, required text and birth dates. Most
 * validators return an error string, where null means the input passed. The three email validators
 * share one chain: a format regex, a disposable-domain lookup and a per-provider local-part length
 * rule. They differ only in how empty input is treated and whether the text is first trimmed from
 * an EditText. Error strings are picked by index from errorMessages and phoneErrorMessages, so
 * their order must be kept.
 */
package com.telmelia.android.utils

import android.widget.EditText
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.regex.Matcher
import java.util.regex.Pattern

object Validator {

    /**
     * Indices 0, 1, 2, 3 and 6 are returned by the validators below; reordering changes which
     * message each check reports.
     */
    @JvmField
    val errorMessages = arrayOf(
            "Please provide a valid email id",
            "Password is too easy for someone to guess. Choose a difficult one to keep your account safe.",
            "Total length of the password needs to be 8 characters or more.",
            "Provide a valid mobile number.",
            "Pincode you provided is invalid.",
            "Please choose married only if you are muslim.",
            "Please enter no more than 10 characters.",
            "Provide your alternate email in proper format, e.g. user1984@gmail.com"
    )
    /**
     * Index 2 is shared by validatePhoneNumber and validateAlternatePhone for a missing ISD code.
     */
    @JvmField
    val phoneErrorMessages = arrayOf("Please type in a valid mobile number",
            "Please provide area code in correct format",
            "Please provide an isd code",
            "Please enter a valid landline number")
    /**
     * Matched against the whole trimmed password ignoring case, so "Password" is rejected but a
     * longer password containing these words is not.
     */
    private val weakPasswords = arrayOf("exampleapp", "matrimony", "password", "marriage", "12345678", "123456789", "1234567890")
    private val disposableDomains = arrayOf("exampleapp", "dontreg", "mailinator", "mailinator2", "sogetthis", "mailin8r",
            "spamherelots", "thisisnotmyrealemail", "jndhnd", "jsxyz")

    // Returns true when the local part's length is outside the range allowed by the domain
    private fun isValidLengthForDomain(domain: String, emailId: String): Boolean {
        when (domain) {
            "gmail" -> return !(emailId.length >= 6 && emailId.length <= 30)
            "rediffmail" -> return !(emailId.length >= 4 && emailId.length <= 30)
            "sify" -> return !(emailId.length >= 3 && emailId.length <= 16)
            "yahoo", "ymail", "rocketmail" -> return !(emailId.length >= 4 && emailId.length <= 32)
            else -> return false
        }

    }

    private fun isValidEmailFormat(email: String): Boolean {
        var EMAIL_PATTERN = "^[_A-Za-z0-9%-+\\-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        var pattern: Pattern = Pattern.compile(EMAIL_PATTERN)
        var matcher: Matcher = pattern.matcher(email)
        return matcher.matches()

    }

    @JvmStatic
    fun validateRequiredText(text: String?, label: String, minLength: Int): Boolean {
        var hasError: Boolean = false

        AppLogger.log("Validate", "hasText()")
        // Null counts as empty and gives false; otherwise the result is true once the length
        // reaches minLength, so "ab" with minLength 3 gives false.
        val length: Int = if (text != null) text.length else 0

        if (length == 0) {
            val errorMessage = "Enter your " + label + "."
            hasError = true

        } else {
            if (length < minLength) {
                val errorMessage = label + " should be minumim " + minLength + " characters."
                hasError = true
            }
        }
        return !hasError
    }


    @JvmStatic
    fun validateEmail(email: String): String? {
        var mError_Msg: String? = errorMessages[0]
        // Empty input passes here and returns null, unlike validateEmailAddress and
        // validateEmailInput.
        if (email.isEmpty())
            mError_Msg = null
        else {
            if (!isValidEmailFormat(email))
                return errorMessages[0]
            else {
                // The format regex allows no '@' inside either part, so a matching email splits
                // into exactly two pieces and addrz[1] exists.
                val addrz = email.split("@")
                val domain = addrz[1].split(".")
                if (containsIgnorecase(domain[0], disposableDomains))
                    return errorMessages[0]
                else {
                    if (isValidLengthForDomain(domain[0], addrz[0]))
                        return errorMessages[0]
                    else
                        return null
                }
            }
        }
        return mError_Msg
    }

    @JvmStatic
    fun validateAlternatePhone(phoneNumber: String): String? {
        var altPhone: String? = null
        // Only comma-separated input is checked: ",123" reports the missing ISD code and "91," the
        // missing alternate number. Kotlin's split keeps the trailing empty piece, which is what
        // makes the second case detectable. Input without a comma returns null.
        if (phoneNumber.contains(",")) {
            var s = phoneNumber.split(",")
            if ("" == s.get(0)) {
                altPhone = phoneErrorMessages[2]
                return altPhone
            }
            s = phoneNumber.split(",")
            if ("" == s.get(1)) {
                altPhone = "please enter alternate mobile number"
                return altPhone
            }
        }
        return altPhone

    }

    @JvmStatic
    fun validateEmailInput(editText: EditText): String? {
        var emailId: String? = null
        val s: String = editText.getText().toString()
        val len: Int = s.length.minus(1)


        var st: Int = 0
        var en: Int = len
        var startWalk: Boolean = false

        while (st <= en) {
            val hasLetter = s[if (!startWalk) st else en] <= ' '

            if (!startWalk) {
                if (!hasLetter) {
                    startWalk = true
                } else {
                    st = st.plus(1)
                }
            } else {
                if (!hasLetter) {
                    break
                } else {
                    en = en.minus(1)
                }
            }
        }
        emailId = s.subSequence(st, en.plus(1)).toString()
        // Empty input after trimming is an error here; the same format, disposable-domain and
        // length checks as in validateEmail follow.
        if (emailId.isEmpty())
            return errorMessages[0]
        else {
            if (!(isValidEmailFormat(emailId)))
                return errorMessages[0]
            else {
                val addrz = emailId.split("@")
                val domain = addrz[1].split(".")
                if (containsIgnorecase(domain[0], disposableDomains))
                    return errorMessages[0]
                else {
                    if (isValidLengthForDomain(domain[0], addrz[0]))
                        return errorMessages[0]
                    else
                        return null
                }

            }

        }
    }

    @JvmStatic
    fun validateEmailAddress(email: String): String? {
        // Same checks as validateEmail, except that empty input is reported as an error.
        var mError_Msg: String? = errorMessages[0]
        if (email.isEmpty()) {
            return mError_Msg
        } else {
            if (!isValidEmailFormat(email)) {
                return mError_Msg
            } else {
                val addrz = email.split("@")
                val domain = addrz[1].split(".")
                if (containsIgnorecase(domain[0], disposableDomains)) {
                    return mError_Msg
                } else {
                    if (isValidLengthForDomain(domain[0], addrz[0])) {
                        return mError_Msg
                    } else
                        return null
                }
            }
        }
    }

    @JvmStatic
    fun validatePassword(editText: EditText, email: String): String? {
        var mError_Msg: String? = null
        // Trimmed with the same loop as validateEmailInput, so surrounding blanks do not count
        // toward the 8-character minimum.
        val s: String = editText.getText().toString()
        val len: Int = s.length.minus(1)

        var st: Int = 0
        var en: Int = len
        var startWalk: Boolean = false

        while (st <= en) {
            val hasLetter = s[if (!startWalk) st else en] <= ' '

            if (!startWalk) {
                if (!hasLetter) {
                    startWalk = true
                } else {
                    st = st.plus(1)
                }
            } else {
                if (!hasLetter) {
                    break
                } else {
                    en = en.minus(1)
                }
            }
        }
        val pwd = s.subSequence(st, en.plus(1)).toString()
        if (pwd.isEmpty()) {
            mError_Msg = errorMessages[2]
            return mError_Msg
        }
        if (pwd.length < 8) {
            mError_Msg = errorMessages[2]
            return mError_Msg
        }
        // Length is checked first, so a short weak password gets the length message rather than
        // the weak one.
        if (containsIgnorecase(pwd, weakPasswords)) {
            mError_Msg = errorMessages[1]
        } else if (pwd.equals(email, ignoreCase = true)) {
            mError_Msg = errorMessages[1]
        } else {
            // The local-part comparison is case-sensitive, unlike the two checks before it;
            // without '@' the split yields the whole email.
            val addrz = email.split("@")
            if (addrz[0].equals(pwd)) {
                mError_Msg = errorMessages[1]
            }
        }
        return mError_Msg
    }

    fun validatePhoneNumber(mPhoneNumber: EditText, isdCode: String): String? {
        var mError_Msg: String? = null
        // An empty ISD code is reported before the number is even read.
        if ("" == isdCode) {
            mError_Msg = phoneErrorMessages[2]
            return mError_Msg
        }
        val phone = mPhoneNumber.getText().toString()

        // ISD 91 requires exactly 10 digits and any other code 6 to 14 digits; the number is not
        // trimmed, so a space fails the pattern.
        var pat: Pattern = if ("91" == isdCode)
            Pattern.compile("\\d{10}")
        else
            Pattern.compile("\\d{6,14}")
        val matcher = pat.matcher(phone)
        if (matcher.matches()) {
            mError_Msg = null
            return mError_Msg
        } else {
            // An over-long number under 91, such as 11 digits, gets errorMessages[6]; shorter or
            // non-digit input gets errorMessages[3].
            if (("91" == isdCode) && (phone.length > 10)) {
                mError_Msg = errorMessages[6]
            } else {
                mError_Msg = errorMessages[3]

            }
        }
        return mError_Msg

    }

    fun isAgeWithinLimit(year: Int, month: Int, day: Int): Boolean {
        val dob = GregorianCalendar(year, month, day)
        val today = GregorianCalendar()

        var age: Int = 0

        // Uses only the year difference: 70 or less passes and above 71 fails. At exactly 71 the
        // input passes only if this year's birthday is today or still ahead, that is, a true age
        // of 70, or 71 on the birthday itself.
        age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        if (age <= 70) {
            return true
        } else if (age > 71) {
            return false
        }
        if (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            return true
        } else if (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
            return true
        } else if (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            return true
        }
        return false
    }

    /**
     * Linear scan for an exact match, ignoring case, against each entry.
     */
    private fun containsIgnorecase(str: String, array: Array<String>): Boolean {
        for (s in array) {
            if (str.equals(s, ignoreCase = true)) {
                return true
            }
        }
        return false

    }

    fun calculateAge(year: Int, month: Int, day: Int): Int {
        var myAge: Int = 0
        val dob = GregorianCalendar(year, month, day)
        val today = GregorianCalendar()

        // One year is subtracted while this year's birthday is still ahead. With a year difference
        // of 30 and a birth month later than the current one the result is 29, and on the birthday
        // itself it stays 30. The month is zero-based, as GregorianCalendar expects.
        myAge = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        var monthError: Boolean = false

        var dayError: Boolean = false
        if (dob.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            monthError = true
        }
        if (dob.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dob.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
            dayError = true
        }
        if (monthError || dayError) {
            myAge--
        }
        return myAge
    }
}
