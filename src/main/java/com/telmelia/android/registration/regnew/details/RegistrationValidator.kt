/*
 * Checks registration inputs (email, full name, password and phone) and returns a user-facing
 * error message, or null when the input passes. validateEmail runs an ordered series of checks and
 * returns the first matching entry of emailErrorMessages. getEmailError folds the same pattern,
 * disposable-domain and length rules into one generic message through isAcceptableEmail.
 * correctDomain suggests a fixed address from the typo table. The object keeps no mutable state:
 * its arrays are read-only lookup tables, so the methods can be called in any order.
 */
package com.telmelia.android.registration.regnew.details

import com.telmelia.android.R
import com.telmelia.android.api.StringResolver
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Validator
import java.util.regex.Pattern

object RegistrationValidator {

  /**
   * With limit 0 the split is unlimited, and any match yields more than one piece. Kotlin keeps
   * empty pieces at either end, so "Ravi Kumar" gives 2 pieces (true) while "Ravi" gives 1
   * (false).
   */
  private fun containsSeparator(s: String, separatorRegex: String): Boolean =
    separatorRegex.toRegex().split(s, 0).toTypedArray().size > 1

  private val disposableEmailNames = arrayOf(
    "telmelia", "dontreg", "mailinator", "mailinator2", "sogetthis",
    "mailin8r", "spamherelots", "thisisnotmyrealemail", "jndhnd", "jsxyz"
  )

  /**
   * Each row is [mistyped domain, corrected domain]. Lookups match the whole text after '@'
   * exactly and case-sensitively, so "Gamil.com" is not corrected.
   */
  private val domainTypoCorrections = arrayOf(
    arrayOf("gamil.com", "gmail.com"),
    arrayOf("gmai.com", "gmail.com"),
    arrayOf("gmil.com", "gmail.com"),
    arrayOf("gmal.com", "gmail.com"),
    arrayOf("gmaill.com", "gmail.com"),
    arrayOf("gmail.co", "gmail.com"),
    arrayOf("gail.com", "gmail.com"),
    arrayOf("gmail.om", "gmail.com"),
    arrayOf("gmali.com", "gmail.com"),
    arrayOf("gmail.con", "gmail.com"),
    arrayOf("gmail.co.in", "gmail.com"),
    arrayOf("gmail.cm", "gmail.com"),
    arrayOf("gmail.in", "gmail.com"),
    arrayOf("gimal.com", "gmail.com"),
    arrayOf("gnail.com", "gmail.com"),
    arrayOf("gimail.com", "gmail.com"),
    arrayOf("g.mail.com", "gmail.com"),
    arrayOf("gmailil.com", "gmail.com"),
    arrayOf("gmail.cim", "gmail.com"),
    arrayOf("gemail.com", "gmail.com"),
    arrayOf("gmall.com", "gmail.com"),
    arrayOf("gmail.com.com", "gmail.com"),
    arrayOf("gmeil.com", "gmail.com"),
    arrayOf("gmsil.com", "gmail.com"),
    arrayOf("gmail.comn", "gmail.com"),
    arrayOf("gmail.cpm", "gmail.com"),
    arrayOf("gimel.com", "gmail.com"),
    arrayOf("gmailo.com", "gmail.com"),
    arrayOf("gmile.com", "gmail.com"),
    arrayOf("fmail.com", "gmail.com"),
    arrayOf("yhoo.com", "yahoo.com"),
    arrayOf("yaho.com", "yahoo.com"),
    arrayOf("yahool.com", "yahoo.com"),
    arrayOf("yhaoo.com", "yahoo.com"),
    arrayOf("yahoo.co", "yahoo.com"),
    arrayOf("yaoo.com", "yahoo.com"),
    arrayOf("yhaoo.co.in", "yahoo.com"),
    arrayOf("yahoo.com.in", "yahoo.co.in"),
    arrayOf("yamil.com", "ymail.com"),
    arrayOf("yhoo.in", "yahoo.in"),
    arrayOf("yahho.com", "yahoo.com"),
    arrayOf("yahoo.com.com", "yahoo.com"),
    arrayOf("redifmail.com", "rediffmail.com"),
    arrayOf("reddifmail.com", "rediffmail.com"),
    arrayOf("reddffmail.com", "rediffmail.com"),
    arrayOf("rediffmaill.com", "rediffmail.com"),
    arrayOf("rediffmai.com", "rediffmail.com"),
    arrayOf("rediffmal.com", "rediffmail.com"),
    arrayOf("reddiffmail.com", "rediffmail.com"),
    arrayOf("redifffmail.com", "rediffmail.com"),
    arrayOf("rediffimail.com", "rediffmail.com"),
    arrayOf("rediiffmail.com", "rediffmail.com"),
    arrayOf("rediifmail.com", "rediffmail.com"),
    arrayOf("rediffmil.com", "rediffmail.com"),
    arrayOf("rediffmail.co", "rediffmail.com"),
    arrayOf("rediffmail.con", "rediffmail.com"),
    arrayOf("rediffmail.cm", "rediffmail.com"),
    arrayOf("rediffmial.com", "rediffmail.com"),
    arrayOf("redffimail.com", "rediffmail.com"),
    arrayOf("rdiffmail.com", "rediffmail.com"),
    arrayOf("radiffmail.com", "rediffmail.com")
  )

  /**
   * Matched against the whole password ignoring case. Every entry is at least 8 characters long,
   * so the length check does not catch them first.
   */
  private val weakPasswords = arrayOf(
    "telmelia", "matrimony", "password", "marriage", "12345678", "123456789", "1234567890"
  )

  // Public helper: returns corrected full email if a known domain typo is found, else null
  fun correctDomain(email: String): String? {
    // Any exception is printed and the method falls through to return null, so callers only ever
    // get a corrected address or null.
    try {
      if (email.contains("@")) {
        // Only the text between the first and second '@' is checked as the domain; any further
        // parts are dropped from the result.
        val parts = email.split("@")
        // The lookup map is rebuilt from the table on every call.
        val correctedDomains = HashMap<String, String>()
        domainTypoCorrections.forEach { pair -> correctedDomains[pair[0]] = pair[1] }
        if (correctedDomains.containsKey(parts[1])) {
          return parts[0] + "@" + correctedDomains[parts[1]]
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }
  /**
   * validateEmail refers to these messages by index, so reordering them changes which error each
   * check reports. Index 6 has a %s that receives the quoted domain.
   */
  private val emailErrorMessages = arrayOf(
    "Email is missing",
    "Please provide email in the valid format: example@gmail.com",
    "Please include an '@' in the email address",
    "Please include single '@' in the email address",
    "Please remove spaces from the email",
    "Please check the domain in email i.e text after '@'",
    "Please change the domain %s provided in email",
    "Please check & provide a valid email",
    "An account with this Email already exists"
  )

  // Allowed length of the part before '@' for known mail providers
  private fun isLengthInvalid(emailDomain: String, emailName: String): Boolean =
    when (emailDomain) {
      "gmail" -> !(6..30).contains(emailName.length)
      "yahoo", "ymail", "rocketmail" -> !(4..32).contains(emailName.length)
      "rediffmail" -> !(4..30).contains(emailName.length)
      "sify" -> !(3..16).contains(emailName.length)
      else -> false
    }

  private fun isValidDomain(domain: String?): Boolean {
    // Accepts only lowercase letters, digits and hyphens in dotted labels, ending in a top-level
    // label of two or more letters. "mail.example.com" matches; "Example.com" fails because of the
    // uppercase letter.
    val pattern = Pattern.compile("^((?:[-a-z0-9]+\\.)+[a-z]{2,})$")
    return pattern.matcher(domain).matches()
  }

  private fun isAcceptableEmail(email: String?): Boolean {
    // A missing email counts as acceptable here, so getEmailError reports nothing for null or
    // empty input.
    if (email.isNullOrEmpty()) return true
    if (!matchesEmailPattern(email)) return false
    val atParts = email.split("@")
    val emailDomain = atParts[1].split(Regex("\\."))[0]
    val emailName = atParts[0]
    if (equalsAnyIgnoreCase(emailDomain, disposableEmailNames)) return false
    return !isLengthInvalid(emailDomain, emailName)
  }

  private fun matchesEmailPattern(email: String): Boolean =
    Pattern.compile("^[_A-Za-z0-9%-+\\-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
      .matcher(email)
      .matches()

  private fun equalsAnyIgnoreCase(value: String, candidates: Array<String>): Boolean =
    candidates.any { it.equals(value, ignoreCase = true) }

  /**
   * Gives the same generic text for every failure and does not say which rule failed.
   */
  fun getEmailError(email: String?): String? {
    return if (isAcceptableEmail(email))
      null // no error
    else
      "Please provide valid email id"
  }

  fun validateEmail(email: String?): String? {
    // Order matters: the checks go from coarse to specific and the first hit wins. "a@@b.com" is
    // caught by the "@@" test before the split would report multiple '@'.
    if (email.isNullOrEmpty()) return emailErrorMessages[0]
    // Reached only for a non-empty string, so this catches input made only of whitespace.
    if (org.apache.commons.lang3.StringUtils.isBlank(email)) return emailErrorMessages[1]
    if (email.contains("@@")) return emailErrorMessages[3]

    val parts = email.split("@")
    if (parts.size < 2) return emailErrorMessages[2]
    if (parts.size > 2) return emailErrorMessages[3]
    if (email.contains(" ")) return emailErrorMessages[4]
    if (!isValidDomain(parts[1])) return emailErrorMessages[5]

    val domain = parts[1].split(Regex("\\."))[0]
    val name = parts[0]

    return when {
      // A disposable domain wins over the length and pattern rules, and its message names the
      // domain in quotes.
      equalsAnyIgnoreCase(domain, disposableEmailNames) ->
        String.format(emailErrorMessages[6], "'$domain'")
      isLengthInvalid(domain, name) ||
          !matchesEmailPattern(email) -> emailErrorMessages[7]
      else -> null
    }
  }

  fun validateFullName(
    fullName: String?, resourceResolver: StringResolver
  ): String? {
    if (fullName.isNullOrEmpty()) {
      return "Full Name is missing"
    }
    // The special-character check runs before the surname check, so names failing both get the
    // resource message.
    if (AppUtils2.containsSpecialChars(fullName)) {
      return resourceResolver.getString(R.string.provide_full_name)
    }
    // Each run of dots and each run of whitespace is matched separately, so "A. K" becomes "A  K",
    // which still splits into pieces.
    val pat = "\\.+|\\s{1,}"
    var trimmedFullName: String = fullName
    if (trimmedFullName.contains(".")) {
      // Dots and whitespace runs become single spaces before checking for a surname
      trimmedFullName = pat.toRegex().replace(trimmedFullName, " ").trim { it <= ' ' }
      // Example: "A.K.Sharma" becomes "A K Sharma" and passes; "Ravi." becomes "Ravi" after
      // trimming and is rejected.
      if (!(containsSeparator(trimmedFullName, pat))) {
        return "Please provide both first name & surname"
      }
    }
    // Names without a dot are checked as given, untrimmed, and need at least one whitespace run.
    return if (!(containsSeparator(trimmedFullName, "\\s{1,}"))) {
      "Please provide both first name & surname"
    } else {
      null
    }
  }

  fun validatePasswordWithEmail(password: String?, email: String?): String? {
    // A missing value is left to validatePassword and validateEmail to report.
    if (password.isNullOrEmpty() || email.isNullOrEmpty()) {
      return null
    }
    if (password.equals(email, ignoreCase = true) ||
      (email.split("@").isNotEmpty() && password == email.split("@")[0])
    ) {
      return "Password is too easy for someone to guess. Choose a difficult one to keep your " +
          "account safe."
    }
    return null
  }

  fun validatePassword(password: String?): String? {
    if (password.isNullOrEmpty()) {
      return "Password is missing"
    }
    return when {
      // A whitespace-only password of 8 or more characters gets the length message rather than a
      // separate one.
      password.length < 8 || org.apache.commons.lang3.StringUtils.isBlank(password) -> {
        "Use 8 or more characters with a mix of letters(a-z) and numbers(0-9)"
      }
      equalsAnyIgnoreCase(password, weakPasswords) -> {
        "Password is too easy for someone to guess. Choose a difficult one to keep your account " +
            "safe."
      }
      else -> null
    }
  }

  fun validatePhone(
    phoneNumber: String?, isdCode: String?
  ): String? {
    if (phoneNumber.isNullOrEmpty()) {
      return Validator.phoneErrorMessages[0]
    } else if ("" == isdCode) {
      return Validator.phoneErrorMessages[2]
    }

    // matches() must cover the whole string, so "91" needs exactly 10 digits and other codes need
    // 6 to 14 digits.
    val pattern = if ("91" != isdCode) {
      Pattern.compile("\\d{6,14}")
    } else {
      Pattern.compile("\\d{10}")
    }

    val matcher = pattern.matcher(phoneNumber)
    return when {
      // With "91", any non-matching input longer than 10 characters, such as "98765432101", gets
      // errorMessages[6]. Everything else that fails, such as "12345", gets errorMessages[3].
      matcher.matches() -> null
      "91" == isdCode && phoneNumber.length > 10 ->
        Validator.errorMessages[6]
      else -> Validator.errorMessages[3]
    }
  }
}
