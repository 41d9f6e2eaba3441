/*
 * Shows an error message passed in the "error" intent extra and, if an "hprof" extra is present, a
 * toast saying whether a heap dump file was created.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity

class AnotherActivity : BaseActivity() {
    private lateinit var errorView: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_main)
        errorView = findViewById<View>(R.id.error) as TextView
        errorView.text = intent.getStringExtra("error")
        val hprof = intent.getStringExtra("hprof")
        // The "hprof" extra is compared case-insensitively: "true" or "false" each show their own
        // toast, and any other value or a missing extra shows none.
        if (hprof != null && hprof.equals("true", ignoreCase = true)) Toast.makeText(this, "OOM OCCURED : .hprof file created.", Toast.LENGTH_LONG).show() else if (hprof != null && hprof.equals("false", ignoreCase = true)) Toast.makeText(this, "OOM OCCURED : .hprof file could not be created.", Toast.LENGTH_LONG).show()
    }
}
