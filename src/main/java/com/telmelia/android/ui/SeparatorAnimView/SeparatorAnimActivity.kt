/*
 * Shows the activity_separator_anim_activity layout when the activity is created, and does nothing
 * else.
 */
package com.telmelia.android.ui.SeparatorAnimView

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.telmelia.android.R

class SeparatorAnimActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_separator_anim_activity)
    }
}
