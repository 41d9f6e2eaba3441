/*
 * Declares one operation, deleting all chat threads and returning how many went.
 */
package com.telmelia.xmpplib.database.message;

public interface ChatThreadDao {



    // Clear all
    int clearAll();
}
