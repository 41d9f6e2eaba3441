/*
 * Linked list of sections that insertSorted keeps in ascending orderInList order, with scans by
 * order value and thin wrappers over the list's own size, index, contains and remove, which
 * compare sections by their equals.
 */
package com.telmelia.android.myjs

import java.util.LinkedList

class MyJsSectionList : LinkedList<MyJsSection>() {

    override val size: Int
        get() = super.size

    fun removeSection(section: MyJsSection): Boolean {
        return super.remove(section)
    }

    fun removeSectionAt(position: Int): MyJsSection {
        return super.removeAt(position)
    }

    /**
     * Stops at the first section whose order is not smaller, so a new item lands before equal
     * orders: orders [1,3,5] plus 3 inserts at index 1. Returns that index.
     */
    fun insertSorted(item: MyJsSection): Int {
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

    fun containsSection(item: MyJsSection): Boolean {
        return super.contains(item)
    }

    fun getSectionByOrder(order: Int): MyJsSection? {
        for (i in 0 until size) {
            if (this[i].orderInList() == order) {
                return this[i]
            }
        }
        return null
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

    /**
     * A null item returns -1 without searching.
     */
    fun baseIndexOf(item: MyJsSection?): Int {
        return if (item == null) -1 else super.indexOf(item)
    }

    fun baseLastIndexOf(item: MyJsSection?): Int {
        return if (item == null) -1 else super.lastIndexOf(item)
    }

    fun takeSectionAt(index: Int): MyJsSection {
        return removeSectionAt(index)
    }


}
