/*
 * Abstract Application base; each createDataStore call returns a new ServiceLocator on the
 * application context, and subclasses may override it.
 */
package com.telmelia.android;

import com.telmelia.android.contract.AppComponent;
import com.telmelia.android.contract.ServiceLocator;

public abstract class BaseActivity extends android.app.Application {

    protected AppComponent createDataStore() {
        return new ServiceLocator(getApplicationContext());
    }
}
