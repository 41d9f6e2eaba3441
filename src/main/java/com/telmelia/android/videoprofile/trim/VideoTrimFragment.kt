/*
 * Hosts a video trimming screen and reports its outcome to the host activity through
 * VideoTrimCallback. The file path, tag and source are read from the arguments in onCreate, and
 * onViewCreated later uses them to set up the VideoTrimmerView, the buttons and the tag text. Save
 * calls trimmerView.save(), and the trimmer replies through the TrimEventListener methods here.
 * Each reply checks that the fragment is still added, then posts its UI work with runOnUiThread.
 * The re-record button opens a confirmation dialog whose discard path notifies the host.
 */
package com.telmelia.android.videoprofile.trim

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.trim.view.TrimEventListener
import com.telmelia.android.videoprofile.trim.view.VideoTrimmerView
import java.util.Locale

class VideoTrimFragment : Fragment(), TrimEventListener {
    /**
     * These view references are looked up in onViewCreated, and the helpers that dereference them
     * with !! rely on that having run first.
     */
    private var trimmerView: VideoTrimmerView? = null
    private var progressBarContainer: View? = null
    private var tagView: TextView? = null
    private var titleView: TextView? = null


    /**
     * Set in onAttach only when the host context implements VideoTrimCallback; the listener!!
     * calls below require it to be set.
     */
    private var listener: VideoTrimCallback? = null
    private var cachedArgs: HashMap<*,*>? = null

    /**
     * Filled from the arguments in onCreate, and an empty string when an argument is missing.
     */
    private var filePath: String = ""
    private var tagName: String = ""
    private var trimSource: String = ""

    /**
     * Outcomes passed to the host: success with the saved path, failure, exception, or the user's
     * choice to discard and re-record.
     */
    interface VideoTrimCallback {
        fun onTrimSucceeded(filePath: String?)
        fun onTrimFailed()
        fun onTrimException()
        fun onDiscardConfirmed()
    }

    companion object {
        /**
         * Stores the three values in the arguments Bundle under FILE_PATH, TAG_NAME and
         * TRIM_SOURCE, so they survive fragment recreation and are read back in onCreate.
         */
        fun newInstance(
            filePath: String?,
            tagName: String?,
            trimSource: String?
        ): VideoTrimFragment {
            val fragment = VideoTrimFragment()
            val args = Bundle()
            args.putString("FILE_PATH", filePath)
            args.putString("TAG_NAME", tagName)
            args.putString("TRIM_SOURCE", trimSource)
            fragment.arguments = args
            return fragment
        }
    }

    // Progress helpers

    private fun showProgress() {
        progressBarContainer!!.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressBarContainer!!.visibility = View.GONE
    }

    // Re-record + Discard
    private class DiscardClickListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    /**
     * The positive button carries the uppercased cancel label and only dismisses. The cancel
     * callback logs the analytics event and then calls onDiscardConfirmed on the host.
     */
    private fun showDiscardDialog() {
        val builder = ListDialog.Builder(activity!!)
        builder.setContentText(this.getString(R.string.rerecord_discard_mssg))
        builder.setPositiveText(
            this.getString(R.string.cancel).uppercase(Locale.getDefault())
        )
        builder.setPositiveCallbackAlt(DiscardClickListener())
        builder.setNeutralTextValue(this.getString(R.string.vp_discard))
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                trackEvent("V_P_Record_Trim_Re")
                if (!isDetached) {
                    listener!!.onDiscardConfirmed()
                }
            }
        })
        val discardDialog = builder.build()
        discardDialog.setCancelable(false)
        if (!isDetached) {
            discardDialog.show()
        }
    }

    private fun setupTrimmer() {
        // The stored maximum is multiplied by 1000, so a value of 30 becomes 30000 ms.
        trimmerView!!.apply {
            // maxDuration in milliseconds
            setMaxDurationInMs(
                (JS.getInstance().factory.userSessionStore.getMaxVideoDuration().toInt() * 1000)
            )

            setOnK4LVideoListener(this@VideoTrimFragment)
            setVideoURI(Uri.parse(filePath))
            setVideoInformationVisibility(false)

            // Only the exact string TRIM_SOURCE_CAMERA maps to RECORDING, and anything else,
            // including an empty value, is treated as GALLERY.
            val source = if (trimSource == "TRIM_SOURCE_CAMERA")
                FileSource.RECORDING
            else
                FileSource.GALLERY

            // The enum's name string is passed to the view, for example "RECORDING".
            setVideoSource(source.name)
        }
    }

    private fun bindButtons(view: View) {
        view.findViewById<View>(R.id.btnSave)
            .setOnClickListener { trimmerView!!.save() }

        view.findViewById<View>(R.id.btnReRecord)
            .setOnClickListener { showDiscardDialog() }
    }

    /**
     * When a tag is present it fills tagView; when it is absent the title view is hidden instead.
     */
    private fun bindTagAndTitle() {
        if (!CommonUtils.isNullOrEmpty(tagName)) {
            tagView!!.text = tagName
        } else {
            titleView!!.visibility = View.GONE
        }
    }

    // Analytics
    private fun trackEvent(event: String) {
        AppUtils2.logAnalyticsEvent("Video_Profile", event)
    }

    // TrimEventListener implementation

    override fun onTrimSaved(filePath: String?) {
        // After the isAdded check, the posted block hides progress. A null or empty path produces
        // no callback, so the host hears nothing in that case.
        activity?.apply {
            if (!isAdded) return
            runOnUiThread {
                hideProgress()

                if (!CommonUtils.isNullOrEmpty(filePath)) {
                    if (!isDetached) {
                        listener!!.onTrimSucceeded(filePath)
                    }
                }
            }
        }
    }

    /**
     * The trimmer shows and hides the progress overlay through these two callbacks.
     */
    override fun onProgressHidden() = hideProgress()
    override fun onProgressShown() = showProgress()

    /**
     * Shows an alert, and pressing Ok finishes the hosting activity instead of notifying the
     * listener.
     */
    override fun onIncompatibleVideo() {
        activity?.apply {
            if (!isAdded) return
            runOnUiThread {
                val builder =
                    AlertDialog.Builder(activity)
                builder.setMessage("This video is not compatible. Please select another video ")
                    .setPositiveButton(
                        "Ok",
                        DialogInterface.OnClickListener { _, _ ->
                            activity?.finish()
                        })

                // Create the AlertDialog
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()
            }
        }
    }

    /**
     * Hides progress, tells the host, and then logs a generic exception to the crash reporter.
     */
    override fun onTrimError() {
        activity?.apply {
            if (!isAdded) return
            runOnUiThread {
                hideProgress()
                listener!!.onTrimException()
                JS.getInstance().factory.crashReporter
                    .logException(Exception("Trim Exception"))
            }
        }
    }

    /**
     * The failure message is not passed on, so the host only learns that trimming failed.
     */
    override fun onTrimFailure(message: String?) {
        activity?.apply {
            if (!isAdded) return
            runOnUiThread {
                hideProgress()
                listener!!.onTrimFailed()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoTrimCallback) {
            listener = context
        }
    }

    /**
     * The arguments are read here, before onViewCreated uses filePath and trimSource, and missing
     * keys fall back to empty strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            filePath = getString("FILE_PATH", "")
            tagName = getString("TAG_NAME", "")
            trimSource = getString("TRIM_SOURCE", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_video_trimmer, container, false)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Views must be found before setupTrimmer and bindTagAndTitle run, because both dereference
     * them with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind views
        trimmerView = view.findViewById(R.id.videoTrimmerView)
        tagView = view.findViewById(R.id.tvTag)
        titleView = view.findViewById(R.id.tvTitle)
        progressBarContainer = view.findViewById(R.id.progress_bar_container)

        setupTrimmer()
        bindButtons(view)
        bindTagAndTitle()

        // In camera mode the re-record button gets the rerecord label; otherwise it keeps the text
        // from its layout.
        if (trimSource == "TRIM_SOURCE_CAMERA") {
            view.findViewById<Button>(R.id.btnReRecord).setText(R.string.rerecord)
        }
    }

    fun clearCache() {
        cachedArgs?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
