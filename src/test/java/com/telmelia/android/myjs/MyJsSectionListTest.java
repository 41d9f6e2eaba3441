/*
 * Checks that MyJsSectionList keeps sections sorted by the first constructor argument, which the
 * lookups treat as the order, as they are inserted out of order. Each insertion returns the index
 * it landed at, and the two order lookups either find a section or report that none exists.
 */
package com.telmelia.android.myjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed keeps its sections in the server's order: MyJsSectionList.insertSorted and the order lookups. */
@RunWith(RobolectricTestRunner.class)
public class MyJsSectionListTest {

    @Test
    public void sectionsArriveInAnyOrderAndStandByTheirOrder() {
        MyJsSectionList list = new MyJsSectionList();
        MyJsSection matches = new MyJsSection(5, 1);
        MyJsSection visitors = new MyJsSection(1, 2);
        MyJsSection interests = new MyJsSection(3, 3);
        // Traced: matches (order 5) lands at 0 in the empty list, visitors (1) goes in front of it
        // at 0, and interests (3) falls between them at 1.
        assertEquals(0, list.insertSorted(matches));
        assertEquals(0, list.insertSorted(visitors));
        assertEquals(1, list.insertSorted(interests));
        // an equal order goes before the section already there
        MyJsSection sameOrder = new MyJsSection(3, 4);
        assertEquals(1, list.insertSorted(sameOrder));

        assertSame(visitors, list.get(0));
        assertSame(sameOrder, list.get(1));
        assertSame(interests, list.get(2));
        assertSame(matches, list.get(3));
        // Two sections now have order 3, and the lookup returns the one at the lower index.
        assertSame(sameOrder, list.getSectionByOrder(3));
        assertEquals(3, list.indexOfOrder(5));
        // Order 4 lies between existing orders but matches none, so the index lookup gives -1 and
        // the section lookup gives null.
        assertEquals(-1, list.indexOfOrder(4));
        assertNull(list.getSectionByOrder(4));
    }
}
