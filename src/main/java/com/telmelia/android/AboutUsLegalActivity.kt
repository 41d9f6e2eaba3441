/*
 * Shows a static legal notice about open source libraries, built from an HTML string, with an up
 * button that closes the screen.
 */
package com.telmelia.android

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.telmelia.android.activities.base.BaseActivity

class AboutUsLegalActivity : BaseActivity() {
    private fun setupActionBar() {
        this.title = "Legal"
        val actionbar = this.supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setHomeButtonEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us_legal)
        val msg = findViewById<View>(R.id.textholder) as TextView
        // Html.fromHtml turns each br tag into a line break, so the list layout comes from the
        // markup itself.
        val htmlAsSpanned = Html.fromHtml("We have used following open source libraries in app.The terms of the Apache License can be viewed at http://www.apache.org/licenses/LICENSE-2.0<br/><br/>1. Google gson (Licensed under the Apache License, Version 2.0).<br/>https://code.google.com/p/google-gson<br/><br/>2. Android-Universal-Image-Loader (Licensed under the Apache License,Version 2.0 )<br/>Using Universal Image Loader (c) 2011-2013, Sam Sample<br/>https://github.com/sample-dev/Android-Universal-Image-Loader<br/><br/>3.\tOrmLite<br/>http://ormlite.com<br/><br/>")
        msg.text = htmlAsSpanned
        // Sets the title and enables the up button whose home item is handled below.
        setupActionBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> 
                finish()
        }
        // True is returned for every item, so any other menu item is also reported as handled.
        return true
    }
}
