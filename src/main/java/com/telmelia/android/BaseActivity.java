package com.telmelia.android;

import com.telmelia.android.contract.AppComponent;
import com.telmelia.android.contract.ServiceLocator;

public abstract class BaseActivity extends t1.f.a.a {

    /**
     * Returns a new ServiceLocator on every call, built from the application context.
     */
    protected AppComponent createDataStore() {
        return new ServiceLocator(getApplicationContext());
    }
}
