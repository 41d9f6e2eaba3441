package com.telmelia.android.mvp.base;

import com.telmelia.android.edit.editprofile.store.EditProfileStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<VIEW extends EditProfileView> {

    protected VIEW view;
    private ViewProxyHandler handler;
    /**
     * Only stored and read here; it starts false, and only setEnabled changes it.
     */
    private boolean enabled;
    public BasePresenter(Class<VIEW> viewClass){
        handler = new ViewProxyHandler();
        // viewClass must be an interface, because Proxy.newProxyInstance rejects classes with
        // IllegalArgumentException.
        view = (VIEW) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class[]{viewClass}, handler);
    }

    protected abstract EditProfileStore createComponent();

    public void attachView(VIEW view){
        handler.setView(view);
    }

    public void detachView(){
        handler.setView(null);
    }


    protected VIEW getView() {
        return view;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onStart(){}
    public void onStop(){}
    public void onPause(){}
    public void onResume(){}

    // Forwards calls to the attached view, dropping them while no view is attached.
    private class ViewProxyHandler implements InvocationHandler {
        private EditProfileView view;

        public void setView(EditProfileView view){
            this.view = view;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (view!= null){
                method.invoke(view, args);
            }
            return null;
        }
    }
}
