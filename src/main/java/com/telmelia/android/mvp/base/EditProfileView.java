package com.telmelia.android.mvp.base;

import com.telmelia.android.edit.core.EditListingItem;

import java.util.Map;

/**
 * Contract the edit presenter drives; showEditValues hands over the editable items keyed by
 * string. Java, so that the presenters' null map and each screen's own parameter forms all meet it.
 */
public interface EditProfileView {

    void setSaveEnabled(boolean enable);

    void onEditComplete();

    void showEditValues(boolean show, Map<String, EditListingItem> editValues);

    void showMessage5(String message);
}
