/*
 * Builds ViewModel instances for the androidx lifecycle from a map of class keys to providers. An
 * exact class match is tried first, then the first registered subtype; an unknown class or a
 * failing provider ends in an unchecked exception.
 */
package com.telmelia.android.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<ViewModel> creator = creators.get(modelClass);
        // Example: with only a subclass key S registered, create(ViewModel.class) misses here,
        // then ViewModel.class.isAssignableFrom(S) holds, so S's provider is used; if several keys
        // match, the map's iteration order decides.
        if (creator == null) {
            // Fallback: use the first registered class that is a subtype of modelClass
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
            // The cast is unchecked, so a provider returning the wrong type fails with a
            // ClassCastException at the caller, and any exception from get() is wrapped in a
            // RuntimeException.
            return (T) creator.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
