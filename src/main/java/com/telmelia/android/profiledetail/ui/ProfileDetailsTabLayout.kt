package com.telmelia.android.profiledetail.ui

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.InvocationTargetException

class ProfileDetailsTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TabLayout(context, attrs, defStyle) {

    private var tabPositions: SparseIntArray? = null

    private fun createTab(tabInfo: TabInfo): Tab {
        val tab = newTab()
        tab.setText(tabInfo.title)
        tab.setTag(tabInfo.itemPosition)
        return tab
    }

    /**
     * Calls TabLayout's internal method "i" with the given position via reflection.
     */
    fun selectTabInternal(position: Int) {
        try {
            // Looks up the private setSelectedTabView(int) of TabLayout. Any lookup or
            // invocation failure is swallowed, leaving the selection unchanged.
            val method = TabLayout::class.java.getDeclaredMethod("setSelectedTabView", Int::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(this, position)
        } catch (ignored: NoSuchMethodException) {
        } catch (ignored: IllegalAccessException) {
        } catch (ignored: InvocationTargetException) {
        }
    }

    fun setTabs(tabInfo: Array<TabInfo>) {
        // Remove any tabs already attached
        removeAllTabs()
        // Maps itemPosition to the tab index. A duplicate itemPosition keeps the last index.
        tabPositions = SparseIntArray(tabInfo.size)
        for (i in tabInfo.indices) {
            val tab = createTab(tabInfo[i])
            // Tabs are added without selecting them.
            addTab(tab, false)
            tabPositions!!.put(tabInfo[i].itemPosition, i)
        }
    }

    class TabInfo(
        val title: String,
        val itemPosition: Int
    )
}
