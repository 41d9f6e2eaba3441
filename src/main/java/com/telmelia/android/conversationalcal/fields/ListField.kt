/*
 * A field backed by a list of options that subclasses load. The list is cached after the first
 * load, and reload replaces it with a fresh loadOptions result.
 */
package com.telmelia.android.conversationalcal.fields

abstract class ListField<O, A>(key: String, label: String?, value: A?, private var options: List<O>?): Field<A>(key, label, value) {

    fun reload(){
        options = loadOptions()
    }

    abstract fun loadOptions(): List<O>

    // Options are loaded on first access.
    fun getOptions(): List<O> {
        if(options==null){
            options = loadOptions()
        }

        return options as List<O>
    }

}
