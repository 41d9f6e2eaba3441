/*
 * Groups career data for the profile-details section identified by the value 2 passed to
 * ProfileDetailsSection. Five string fields start as empty strings and workStatus starts as null;
 * all of them are set through plain getters and setters. isNonNull reports true as soon as any one
 * of them holds content.
 */
package com.telmelia.android.profiledetail.model

class CareerSection : ProfileDetailsSection(2) {
    private var myCareer: String? = ""
    private var workStatus: WorkStatus? = null
    private var earning: String? = ""
    private var planToWork: String? = ""
    private var abroad: String? = ""
    private var employedIn: String? = ""

    /**
     * Checks each string for text and defers to WorkStatus for its own test; with every string
     * empty and workStatus null the result is false, while setting only earning to "5" makes it
     * true.
     */
    override fun isNonNull(): Boolean {
        return !myCareer.isNullOrEmpty() || isWorkStatusNonNull() || !earning.isNullOrEmpty() ||
                !planToWork.isNullOrEmpty() || !abroad.isNullOrEmpty() || !employedIn.isNullOrEmpty()
    }

    /**
     * A null workStatus counts as empty, because the safe call yields null and null == true is
     * false.
     */
    private fun isWorkStatusNonNull(): Boolean {
        return workStatus?.isNonNull() == true
    }

    fun getMyCareer(): String? {
        return myCareer
    }

    fun setMyCareer(myCareer: String?) {
        this.myCareer = myCareer
    }

    fun getWorkStatus(): WorkStatus? {
        return workStatus
    }

    fun setWorkStatus(workStatus: WorkStatus?) {
        this.workStatus = workStatus
    }

    fun getEarning(): String? {
        return earning
    }

    fun setEarning(earning: String?) {
        this.earning = earning
    }

    fun getPlanToWork(): String? {
        return planToWork
    }

    fun setPlanToWork(planToWork: String?) {
        this.planToWork = planToWork
    }

    fun getAbroad(): String? {
        return abroad
    }

    fun setAbroad(abroad: String?) {
        this.abroad = abroad
    }

    fun getEmployedIn(): String? {
        return employedIn
    }

    fun setEmployedIn(employedIn: String?) {
        this.employedIn = employedIn
    }
}
