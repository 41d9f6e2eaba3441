/*
 * Empty concrete presenter that VerificationBottomSheet returns from createPresenter.
 */
package com.telmelia.android.verification

class VerificationPresenter : BaseVerificationPresenter()
