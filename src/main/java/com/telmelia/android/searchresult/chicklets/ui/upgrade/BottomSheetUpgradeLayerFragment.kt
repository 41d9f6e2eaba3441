/*
 * Bottom sheet that loads membership data when its view is created and shows the first item's
 * title, button text, optional discount line and a formatted price. onCreateView inflates the
 * layout, then onViewCreated asks the presenter to fetch and wires the upgrade button. The
 * presenter answers through showMembership and hideProgress. showMembership uses requireView, so
 * it must only run while the view exists. The upgrade button opens the welcome web view and closes
 * the sheet, and onDestroy dismisses a progress dialog that is still showing.
 */
package com.telmelia.android.searchresult.chicklets.ui.upgrade

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.mvp.BaseBottomSheetDialog
import com.telmelia.android.ui.JsProgressDialog

class BottomSheetUpgradeLayerFragment : BaseBottomSheetDialog<UpgradeLayerView, UpgradeLayerPresenter>(),
    UpgradeLayerView {
    override fun createPresenter(): UpgradeLayerPresenter {
        // Each call builds a new presenter around the token provider from the JS singleton, and
        // that provider decides whether the fetch runs at all.
        return BottomSheetUpgradeLayerPresenter(
            JS.getInstance().factory.tokenProvider,
        )
    }
    companion object {
        /**
         * This tag string is returned by getClusterTag and nothing in this class reassigns it.
         */
        private var clusterTag: String = "PIAD_CHICKLET_CLUSTER"
        fun createInstance(): BottomSheetUpgradeLayerFragment {
            return BottomSheetUpgradeLayerFragment()
        }

        fun getClusterTag(): String {
            return clusterTag
        }
    }

    private fun loadData() {
        fetchMembership()
    }

    private fun fetchMembership() {
        presenter?.fetchMembershipApi()
    }

    private fun initUpgradeButton() {
        view?.findViewById<View>(R.id.btn_upgrade)?.setOnClickListener {
            val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
            intent.putExtra("flowSource", "Chicklets_Android")
            // With CLEAR_TOP, any activities above an existing instance of the web view activity
            // in the task are finished.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            // The sheet closes right after the web view starts, so it is not left behind it.
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.chiklet_lock_upgrade, container, false)
    }

    override fun onDestroy() {
        if (JsProgressDialog.isDialogShowing) {
            JsProgressDialog.dismissDialog()
        }
        super.onDestroy()
    }

    override fun showMembership(membership: UpgradeMembership?) {
        // Every field reads item 0 of the membership items. A null membership, null data or empty
        // list makes each chain yield null, and the TextView then shows empty text.
        val btnUpgrade: TextView = requireView().findViewById(ViewIds.btn_upgrade)
        btnUpgrade.text = membership?.data?.items?.getOrNull(0)?.displayTexts?.text2
        val txtTitle: TextView = requireView().findViewById(ViewIds.txv_title)
        txtTitle.text = membership?.data?.items?.getOrNull(0)?.displayTexts?.text1

        val txvOfferDiscount = requireView().findViewById<TextView>(ViewIds.txv_offer_discount)
        // The discount line starts hidden and becomes visible only when a nonempty discount text
        // is present.
        txvOfferDiscount.visibility = View.GONE
        membership?.data?.items?.getOrNull(0)?.profileDiscount?.displayTexts?.text1?.takeIf { it.isNotEmpty() }?.let {
            txvOfferDiscount.text = it
            txvOfferDiscount.visibility = View.VISIBLE
        }

        val originalPrice =
            membership?.data?.items
                ?.getOrNull(0)
                ?.lowestMembership
                ?.originalPrice
        val discountedPrice =
            membership?.data?.items
                ?.getOrNull(0)
                ?.lowestMembership
                ?.discountedPrice
        val defaultCurrency =
            membership?.data?.items
                ?.getOrNull(0)
                ?.profileDiscount
                ?.defaultCurrency

        val displayLabel = membership?.data?.items?.getOrNull(0)?.lowestMembership?.displayTexts?.text1
        val txtPrice = requireView().findViewById<TextView>(ViewIds.tv_lowest_plan)

        // The icon is looked up by profileDiscount's default currency, while both prices come from
        // lowestMembership.
        val currencyIcon = membership?.data?.metaData?.currencyIcons?.get(defaultCurrency)
        // formatPrice returns null on any exception, which leaves the price text empty.
        txtPrice.text = PriceFormatter.formatPrice(displayLabel, originalPrice, discountedPrice, currencyIcon)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDCV
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val arg = arguments

        // The fetch only starts here and its result arrives later through showMembership.
        loadData()
        initUpgradeButton()
    }
}
