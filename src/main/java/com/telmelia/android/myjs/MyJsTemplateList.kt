/*
 * Linked list of template items with the same sorted insert, order lookup and base wrappers as the
 * section list, keyed by each item's orderInList.
 */
package com.telmelia.android.myjs

import com.telmelia.android.models.newmodel.MyJsTemplateItems
import java.util.LinkedList

class MyJsTemplateList : LinkedList<MyJsTemplateItems>() {

    override val size: Int
        get() = super.size

    /**
     * Keeps the list sorted only while it is already ascending; the scan stops at the first order
     * not smaller, so orders [2,4] plus 4 inserts at index 1.
     */
    fun insertSorted(item: MyJsTemplateItems): Int {
        var insertIndex = 0
        for (i in 0 until size) {
            if (this[i].orderInList() < item.orderInList()) {
                insertIndex = i + 1
            } else {
                break
            }
        }
        add(insertIndex, item)
        return insertIndex
    }

    fun containsItem(item: MyJsTemplateItems): Boolean {
        return super.contains(item)
    }

    fun indexOfOrder(order: Int): Int {
        for (i in 0 until size) {
            if (this[i].orderInList() == order) {
                return i
            }
        }
        return -1
    }

    fun baseSize(): Int {
        return super.size
    }

    fun baseIndexOf(item: MyJsTemplateItems): Int {
        return super.indexOf(item)
    }

    fun baseLastIndexOf(item: MyJsTemplateItems): Int {
        return super.lastIndexOf(item)
    }

    fun removeItem(item: MyJsTemplateItems): Boolean {
        return super.remove(item)
    }

}
