/*
 * Keeps a single registration form snapshot as Gson JSON under one key in private
 * SharedPreferences. The apply calls commit in the background.
 */
package com.telmelia.android.registration.commons

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.telmelia.android.registration.regnew.RegistrationPageHolder

class RegistrationFormPrefs(private val context: Context) : RegistrationFormStore {
    private val preferences: SharedPreferences = context.getSharedPreferences("registration_form", Context.MODE_PRIVATE)

    override fun clear() {
        val editor = preferences.edit()
        editor.remove(PREF_KEY_REGISTRATION_FORM_DATA)
        editor.apply()
    }

    override fun save(page: RegistrationPageHolder?) {
        val json = Gson().toJson(page)
        val editor = preferences.edit()
        editor.putString(PREF_KEY_REGISTRATION_FORM_DATA, json)
        editor.apply()
    }

    override fun load(): RegistrationPageHolder {
        // An absent key yields "", which Gson parses to null.
        val json = preferences.getString(PREF_KEY_REGISTRATION_FORM_DATA, "")
        val holder: RegistrationPageHolder? = Gson().fromJson(json, RegistrationPageHolder::class.java)
        // An empty or stored "null" payload (save(null) writes "null") falls back to a freshly
        // created holder.
        return holder ?: RegistrationPageHolder.create()
    }

    companion object {
        private const val PREF_KEY_REGISTRATION_FORM_DATA = "pref_key_registration_form_data"
    }
}
