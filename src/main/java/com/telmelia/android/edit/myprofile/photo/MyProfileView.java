/*
 * Declares the calls a profile presenter makes on its screen. EditProfilePhotoPresenter shows the
 * loader before each profile request, then on success passes the data and two section lists to
 * showProfileData and drives the photo header through the default methods. Methods without a
 * default body must be provided by every implementing screen.
 */
package com.telmelia.android.edit.myprofile.photo;

import com.telmelia.android.cache.PageData;
import com.telmelia.android.edit.myprofile.model.MyProfileData;
import com.telmelia.android.edit.myprofile.model.ProfileState;
import com.telmelia.android.models.MyAlbum;
import com.telmelia.android.models.PhotoVideoAlbum;
import com.telmelia.android.models.VideoBellyCard;
import com.telmelia.android.mvp.MvpView;
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList;
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag;

import java.util.ArrayList;
import java.util.List;

/**
 * View of the profile screens (MyProfileActivity, EditProfileActivity). Java, so that each screen's
 * own nullability of the parameters meets it. Methods with empty default bodies are optional for
 * implementers; the photo-header ones are shown by MyProfileActivity alone.
 */
public interface MyProfileView extends MvpView {
    /**
     * Paired with hideLoader: the presenter calls this before every fetch, including each onResume
     * reload, and hides it in both onSuccess and onFailure.
     */
    void showLoader();

    void hideLoader();

    void showItemCount(int profileIndex);

    void showSectionCount(int position, int count);

    void showSampleVideos(List<SampleVideoList> sampleVideos);

    void showTags(List<VideoProfileTag> tags, List<String> selectedTags, String videoCount);

    default void showEmptyState() {}

    /**
     * The second list comes from buildEditSections(data) and the third from buildSections(data,
     * false); the presenter skips this call when the loaded data is null.
     */
    void showProfileData(MyProfileData profileEmptyData, ArrayList<ProfileState> stateList, ArrayList<ProfileState> uiList);

    default void showRetry() {}

    void updateSection(ProfileState sectionKind, String key, String value, int position);

    default void clearSelection() {}

    void showTagList(List<VideoProfileTag> tagList, List<String> selectedTagList);

    void showSectionTitle(int position);

    void showSectionState(int position, boolean managePhotoType, boolean personalDetailType, boolean manageVideoType, ArrayList<String> empty);

    void showMedia(PhotoVideoAlbum photoVideoAlbum, VideoBellyCard card);

    /**
     * Opens the photo upload. The int is how many photos the album still takes, 20 when there is
     * no album. For an album that is null or has no photo yet, the presenter passes (20, true,
     * true, true).
     */
    void showSectionFlags(int sectionKind, boolean next, boolean edit, boolean isFirstSection, ArrayList<String> empty);

    default void showError(String message) {}

    /**
     * onBackPressed passes Activity.RESULT_OK here; the empty default leaves the screen open.
     */
    default void hideSection(int position) {}

    default void showMessage(String type) {}

    default void showSuccess() {}

    void showNetworkError();

    default void hideSuccess() {}

    void showSectionView(PageData pageData);

    void showAlbum(MyAlbum myAlbum, PhotoVideoAlbum photoVideoAlbum, ArrayList<String> videoTag, VideoBellyCard videoBellyCard);

    default void showSaveDialog() {}

    void showPosition(int position);

    void showToast(String message);

    default void showDefault() {}

    default void finishScreen() {}

    default void showPlaceholder(int position) {}

    void showProgress(int position);

    default void refreshSection(int position) {}

    default void resetForm() {}

    // Photo header of My profile

    default void showProfilePhoto(String url) {}

    default void setPhotoMessageTitle(int textResId) {}

    default void showPhotoMessageTitle() {}

    default void showAlbumCount() {}

    /** The number of photos in the member's album. */
    default void setAlbumCount(int count) {}

    /**
     * Called together with hidePhotoScreening when the album is missing or empty; otherwise the
     * count is set and shown.
     */
    default void hideAlbumCount() {}

    default void showPlayVideo() {}

    default void hidePlayVideo() {}

    default void showPhotoScreening() {}

    default void hidePhotoScreening() {}

    default void showVideoProfileWalkThrough() {}

    default void hideVideoProfileWalkThrough() {}
}
