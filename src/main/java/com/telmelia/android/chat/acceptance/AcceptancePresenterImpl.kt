package com.telmelia.android.chat.acceptance

import android.Manifest
import app.xmpp.api.SessionManager
import com.telmelia.android.R
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.permissions.PermissionUtils

class AcceptancePresenterImpl(
    private val mXmppManager: SessionManager,
    private val mNetworkManager: TokenProvider,
    private val resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore
) : AcceptancePresenter() {

    /**
     * Returns null when no view is attached. Otherwise returns the missing permissions in the
     * order audio, phone state, camera, or an empty list when all are granted.
     */
    private fun getMissingPermissions(): List<String>? {
        val view = getView()
        if (view == null) {
            return null
        }
        val missing: MutableList<String> = ArrayList()
        if (!view.isAudioPermissionGranted()) {
            missing.add(Manifest.permission.RECORD_AUDIO)
        }
        if (!view.isPhoneStatePermissionGranted()) {
            missing.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (!view.isCameraPermissionGranted()) {
            missing.add(Manifest.permission.CAMERA)
        }
        return missing
    }

    private fun checkConnectionAndRoute() {
        val view = getView() ?: return
        // The network must be enabled and XMPP connected before login state is checked. If either
        // fails, the user sees the no-network state.
        if (mNetworkManager.isEnabled() && mXmppManager.isConnected()) {
            if (preferencesManager.isLoggedIn()) {
                view.showAcceptances()
            } else {
                view.showLoginRequired()
            }
        } else {
            view.showNoNetwork()
        }
    }

    override fun onResume() {
        val view = getView()
        if (view != null) {
            view.hideProgress()
            view.hideEmptyState()
        }
    }

    override fun onConnectionChanged(errorEvent: ErrorEvent?) {
        // Only code 0 triggers rerouting. Null events and other codes are ignored.
        if (errorEvent != null && errorEvent.code == 0) {
            checkConnectionAndRoute()
        }
    }

    override fun onPermissionsRequired() {
        val view = getView() ?: return
        if (shouldShowCallPermissionMessage()) {
            val permissions = getMissingPermissions()
            // No card is shown when there is no view or nothing is missing.
            if (permissions == null || permissions.size == 0) {
                return
            }
            // Called with the missing permission names. The result is passed as hasDenied to choose the
            // subtitle wording.
            val hasDenied = view.checkPermissions(permissions.toTypedArray())
            view.showPermissionCard(
                resourceResolver.getString(R.string.messenger_permission_card_title),
                PermissionUtils.buildPermissionSubtitle(permissions, hasDenied, resourceResolver)
            )
        } else {
            view.showPermissionDenied()
        }
    }

    override fun onRetryRequested() {
        val view = getView()
        if (view != null) {
            view.showPermissionPrompt()
        }
    }

    override fun onAcceptancesUpdated(updatedAcceptances: List<RealTimeChatContactModel?>) {
        val view = getView() ?: return
        view.showAcceptanceList(updatedAcceptances)
        // A non-empty list shows the content card. An empty list falls back to routing by
        // connection and login state.
        if (updatedAcceptances.size > 0) {
            view.showContentCard()
        } else {
            checkConnectionAndRoute()
        }
    }
}
