package com.telmelia.android.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telmelia.android.R

/**
 * Opened by the chat window in its place when chat is not enabled for the member: a plain screen
 * that says chat is not available.
 */
class BlankChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank_chat)
    }
}
