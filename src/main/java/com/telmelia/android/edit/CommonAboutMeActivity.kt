/*
 * Edits a free-text "about me" entry handed in through intent extras and returns the edited text
 * as an OK result. onCreate loads the original text into the field and reads the extras that turn
 * on two optional features: a Hindi/English switch with a help menu, and a character counter that
 * only enables saving past a minimum length. The text watcher, isMinLengthReached and onCreate all
 * normalise the text the same way, so the counter and the save state agree. Back, the up button
 * and the save button all end the screen, but back and up first show a discard-or-save dialog when
 * the text differs from the original.
 */
package com.telmelia.android.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.registration.regnew.help.RegistrationHelpActivity
import com.telmelia.android.ui.InputOpenFieldView
import com.telmelia.android.utils.KeyboardHelper

class CommonAboutMeActivity : BaseActivity() {
    @JvmField
    @BindView(R.id.etAboutText)
    var aboutMeEditText: EditText? = null

    /**
     * Cursor position applied in onCreate: the end of the loaded text, or 0 when nothing was
     * loaded.
     */
    private var initialSelection = 0
    /**
     * Read from the KEY_DATA_ABOUT_ME extra; it gates the language switch row, the menu inflation
     * and the help item's visibility.
     */
    private var showHindi = false

    @JvmField
    @BindView(R.id.tv_character_count_view)
    var charCounterView: TextView? = null

    /**
     * Container of the counter; it is shown only when the KEY_DATA_ABOUT_VALIDATE extra is true
     * and hidden otherwise.
     */
    @JvmField
    @BindView(R.id.rl_char_count)
    var linearLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tv_write_launaguge)
    var lingualTextView: TextView? = null

    @JvmField
    @BindView(R.id.saveButton)
    var saveButton: Button? = null

    @JvmField
    @BindView(R.id.sh_about_me)
    var switchCompat: SwitchCompat? = null

    @JvmField
    @BindView(R.id.text_input_layout)
    var textInputLayout: InputOpenFieldView? = null

    /**
     * Normalised length needed to enable saving; it is also the right-hand number of the counter,
     * as in "42 / 100".
     */
    private val minChars = 100

    /**
     * A checked switch means Hindi, so isChecked is passed straight through as applyLanguage's
     * isHindi.
     */
    private var languageSwitchListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            applyLanguage(isChecked)
        }

    /**
     * Attached only when validation is requested, so the counter and save state are refreshed on
     * every edit only in that mode.
     */
    private val textWatcher =
        object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {}

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                if (charCounterView != null) {
                    // Trimming drops leading and trailing characters up to the space character,
                    // and only runs of spaces are collapsed, not tabs or newlines; "  hi   there "
                    // becomes "hi there", so the counter reads "8 / 100".
                    val content =
                        aboutMeEditText?.text.toString().trim { it <= ' ' }.replace(
                            " +".toRegex(),
                            " ",
                        )
                    val format = "%d / %d"
                    val args = arrayOf<Any>(content.length, minChars)
                    charCounterView!!.setText(format.format(*args))
                }
                // Runs after the counter text is set, so the colour chosen there applies to the
                // new count.
                updateSaveState()
            }
        }

    // Length is counted on the trimmed text with runs of spaces collapsed to one
    private fun isMinLengthReached(): Boolean {
        val content =
            aboutMeEditText?.text.toString().trim { it <= ' ' }.replace(
                " +".toRegex(),
                " ",
            )
        // The bound is inclusive: a normalised length of exactly 100 enables saving.
        return content.length >= minChars
    }

    /**
     * Keeps the save button and counter colour in step: green and enabled at or above minChars,
     * accent colour and disabled below it. It is only called in validation mode, so otherwise the
     * button keeps its layout state.
     */
    private fun updateSaveState() {
        if (isMinLengthReached()) {
            saveButton?.isEnabled = true
            charCounterView?.setTextColor(
                androidx.core.content.ContextCompat
                    .getColor(
                        applicationContext,
                        R.color.green_minimum_chars_entered,
                    ),
            )
        } else {
            charCounterView?.setTextColor(
                androidx.core.content.ContextCompat.getColor(
                    applicationContext,
                    R.color.colorAccent,
                ),
            )
            saveButton?.isEnabled = false
        }
    }

    /**
     * The switch label names the other language, so in Hindi mode it offers English and the
     * reverse. Each call also sends a tracking event, including the initial call from onCreate.
     */
    private fun applyLanguage(isHindi: Boolean) {
        if (isHindi) {
            aboutMeEditText?.hint = getString(R.string.about_yourself_hint_hi)
            lingualTextView?.text = getString(R.string.write_in_english)
            findViewById<View>(R.id.tv_reg_heading3).visibility = View.VISIBLE
            trackHindiSelected()
        } else {
            aboutMeEditText?.hint = getString(R.string.about_yourself_hint)
            lingualTextView?.text = getString(R.string.write_in_hindi)
            findViewById<View>(R.id.tv_reg_heading3).visibility = View.GONE
            trackEnglishSelected()
        }
    }

    /**
     * Compares the trimmed current text with the trimmed original, ignoring case, so "Hello "
     * against "hello" counts as unchanged. With an empty original, an empty field also counts as
     * unchanged.
     */
    fun hasUnsavedChanges(): Boolean {
        val originalText = intent.getStringExtra("KEY_DATA_ABOUT_INFO")
        val editText = aboutMeEditText?.text.toString().trim { it <= ' ' }
        return if (!TextUtils.isEmpty(originalText)) {
            !originalText?.trim { it <= ' ' }.equals(editText, ignoreCase = true)
        } else {
            !editText.equals(originalText, ignoreCase = true)
        }
    }

    /**
     * Sends the event with the session user's gender as its third argument and no fourth value;
     * trackHindiSelected differs only in the action string.
     */
    fun trackEnglishSelected() {
        JS
            .getInstance()
            .factory
            .eventTracker
            .trackEvent("About Me Edit", "English Selected",
                JS
                    .getInstance()
                    .factory
                    .userSessionStore
                    .getGender(),
                null,
            )
    }

    fun trackHindiSelected() {
        JS
            .getInstance()
            .factory
            .eventTracker
            .trackEvent("About Me Edit", "Hindi Selected",
                JS
                    .getInstance()
                    .factory
                    .userSessionStore
                    .getGender(),
                null,
            )
    }

    /**
     * Title and message are force-unwrapped, so callers must pass non-null strings. The neutral
     * (cancel) path leaves without setting a result; the positive path saves the text in the same
     * way as the save button.
     */
    fun showDiscardDialog(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
    ) {
        val listDialogBuilder = ListDialog.Builder(this)
        listDialogBuilder.setTitle(title!!)
        listDialogBuilder.setContentText(message!!)
        listDialogBuilder.setItemDecorationSpacingRes(R.color.color_font_subheader)
        listDialogBuilder.iconSizeRes = R.color.color_font_title
        listDialogBuilder.setPositiveText(positiveButton)
        listDialogBuilder.setNeutralColorRes(R.color.colorAccent)
        listDialogBuilder.setNeutralTextValue(negativeButton)
        listDialogBuilder.setNeutralColorResAlt(R.color.color_font_subtitle)
        listDialogBuilder.setCancelCallback(
            object : ListDialog.ButtonClickListener {
                override fun onClick(
                    dialog: ListDialog,
                    which: ButtonType,
                ) {
                    KeyboardHelper.getInstance()?.hideKeyboard(aboutMeEditText)
                    finish()
                }
            },
        )
        listDialogBuilder.setPositiveCallbackAlt(
            object : ListDialog.ButtonClickListener {
                override fun onClick(
                    dialog: ListDialog,
                    which: ButtonType,
                ) {
                    // When validation is on and the text is still short, the dialog's save keeps
                    // the user on the screen with a snackbar instead of returning text.
                    if (intent.getBooleanExtra("KEY_DATA_ABOUT_VALIDATE", false) &&
                        !isMinLengthReached()
                    ) {
                        val anchorView = findViewById<View>(R.id.rl_aboutMe)
                        val messageText = "Please write minimum 100 char about yourself "
                        val snackbar = Snackbar.make(anchorView, messageText, Snackbar.LENGTH_LONG)
                        snackbar.show()
                    } else {
                        KeyboardHelper.getInstance()?.hideKeyboard(aboutMeEditText)
                        // The raw, untrimmed field text is returned under the same key the save
                        // button uses.
                        val resultIntent = Intent()
                        resultIntent.putExtra(
                            "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK",
                            aboutMeEditText?.text.toString(),
                        )
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }
            })
        listDialogBuilder.show()
    }

    /**
     * With no changes this falls back to the default back behaviour, which finishes without
     * setting a result.
     */
    override fun onBackPressed() {
        if (hasUnsavedChanges()) {
            showDiscardDialog(
                getString(R.string.warning),
                getString(R.string.do_you),
                getString(R.string.done),
                getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel),
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The handler acts on the view id, and only the save button does anything. It does not recheck
     * the length and relies on updateSaveState having disabled the button.
     */
    @OnClick
    fun onClick(view: View) {
        if (view.id == R.id.saveButton) {
            KeyboardHelper.getInstance()?.hideKeyboard(aboutMeEditText)
            val resultIntent = Intent()
            resultIntent.putExtra(
                "KEY_DATA_EDIT_PROFILE_FRAGMENT_OK",
                aboutMeEditText?.text.toString(),
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_me_screen)
        // Binding must follow setContentView; until then every @BindView field is null and the
        // safe calls below would do nothing.
        ButterKnife.bind(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("KEY_DATA_ABOUT_TITTLE")
        // Any exception while converting or rendering the text is only printed, and setup
        // continues with whatever the field holds.
        try {
            // Newlines become br tags so that Html.fromHtml keeps the line breaks when the text is
            // rendered back into the field.
            val text =
                CommonUtils.newlinesToBr(
                    intent.getStringExtra(
                        "KEY_DATA_ABOUT_INFO",
                    ),
                )
            if (CommonUtils.hasText(text)) {
                aboutMeEditText?.setText(Html.fromHtml(text))
                initialSelection = aboutMeEditText?.text?.length ?: 0
            }
            aboutMeEditText?.setSelection(initialSelection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        textInputLayout?.setHint(intent.getStringExtra("KEY_DATA_ABOUT_TITTLE"))
        showHindi = intent.getBooleanExtra("KEY_DATA_ABOUT_ME", false)
        if (showHindi) {
            findViewById<View>(R.id.ll_hindi).visibility = View.VISIBLE
            switchCompat?.setOnCheckedChangeListener(languageSwitchListener)
            // Starts in English mode before the user touches the switch, which also sends the
            // English tracking event.
            applyLanguage(false)
        }
        if (intent.getBooleanExtra("KEY_DATA_ABOUT_VALIDATE", false)) {
            linearLayout?.visibility = View.VISIBLE
            aboutMeEditText?.addTextChangedListener(textWatcher)
            // Sets the counter once for the preloaded text, because the watcher only fires on
            // later edits.
            if (charCounterView != null) {
                val content =
                    aboutMeEditText?.text.toString().trim { it <= ' ' }.replace(
                        " +".toRegex(),
                        " ",
                    )
                val format = "%d / %d"
                val args = arrayOf<Any>(content.length, minChars)
                charCounterView!!.setText(format.format(*args))
            }
            updateSaveState()
        } else {
            linearLayout?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only in Hindi-capable mode; returning true still shows an empty
        // menu otherwise.
        if (menuInflater != null && showHindi) {
            menuInflater.inflate(R.menu.menu_about_me, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // The up button takes the same discard check as back, but with no changes it hides
                // the keyboard and finishes directly.
                if (hasUnsavedChanges()) {
                    showDiscardDialog(
                        getString(R.string.warning),
                        getString(R.string.do_you),
                        getString(R.string.done),
                        getString(R.string.myalbum_warnning_set_profile_pic_dialog_cancel),
                    )
                } else {
                    KeyboardHelper.getInstance()?.hideKeyboard(aboutMeEditText)
                    finish()
                }
                true
            }
            // Opens the help screen without finishing this one, so the user comes back to the
            // unsaved text.
            R.id.menu_item_about_yourself_help -> {
                startActivity(
                    Intent(this, RegistrationHelpActivity::class.java),
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Forces the help item visible each time the menu is prepared, whatever visibility the
        // menu resource gives it.
        if (showHindi) {
            val menuItem = menu.findItem(R.id.menu_item_about_yourself_help)
            menuItem?.isVisible = true
        }
        return true
    }
}
