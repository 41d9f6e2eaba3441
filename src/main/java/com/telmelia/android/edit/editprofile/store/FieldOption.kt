/*
 * Pairs an option number with a choice-id array; the array defaults to empty, so a null argument
 * leaves no choices.
 */
package com.telmelia.android.edit.editprofile.store

class FieldOption {
    var choices: Array<Int> = arrayOf()
        private set
    private var option = -1

    constructor(option: Int, choiceIds: Array<Int>?) {
        this.option = option
        if (choiceIds != null) {
            this.choices = choiceIds
        }
    }

    constructor(option: Int) {
        this.option = option
    }

    fun getOption(): Int {
        return option
    }
}
