package com.telmelia.android.mvp.delegate;

import com.telmelia.android.mvp.MvpView;
import com.telmelia.android.mvp.Presenter;

/**
 * A screen that owns a presenter: it creates it, holds it, and is (or names) the view attached to
 * it. Declared in Java so that Kotlin screens can read the presenter both as {@code presenter} and
 * as {@code getPresenter()}.
 */
public interface PresenterOwner<V extends MvpView, P extends Presenter<V>> {
    V getMvpView();

    P getPresenter();

    void setPresenter(P presenter);

    P createPresenter();
}
