package com.telmelia.android.edit.myprofile.sections;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.PrivacySettingsActivity;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.edit.core.EditListingItem;
import com.telmelia.android.edit.myprofile.model.ProfileState;
import com.telmelia.android.edit.myprofile.photo.MyProfileView;
import com.telmelia.android.edit.widget.EditBeliefSectionLayout;
import com.telmelia.android.edit.widget.EditEmailSectionView;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;
import com.telmelia.android.edit.widget.HeaderSectionView;
import com.telmelia.android.models.TemplateCommonMetaData;
import com.telmelia.android.network.JsCall;
import com.telmelia.android.network.JsCallback;
import com.telmelia.android.network.JsServiceFactory;
import com.telmelia.android.network.services.EditProfileService;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the "About me" and "Looking for" cards of My profile. A card binds one ProfileState and
 * reads its fields by key: value is the stored code, labelValue the text shown for it, label the
 * field's title and screenBit "1" while the field is under screening. The card header is the
 * EditCardSectionHeaderView with id commonHeaderView; the subclass fields are bound by ButterKnife.
 */
public abstract class MyProfileSectionHolder<T extends ProfileState> extends RecyclerView.ViewHolder {

  protected com.telmelia.android.edit.widget.EditCardSectionHeaderView commonHeaderView;
  protected T profileData;

  public MyProfileSectionHolder(View itemView) {
    super(itemView);
    commonHeaderView = itemView.findViewById(R.id.commonHeaderView);
    ButterKnife.bind(this, itemView);
  }

  public abstract void bindProfile(T profile);

  public void setProfileData(T profile) {
    this.profileData = profile;
  }

  public T getProfileData() {
    return profileData;
  }

  public Context getContext() {
    return itemView.getContext();
  }

  // ---- resources

  public String getString(int resId) {
    return getContext().getString(resId);
  }

  public String getResString(int resId) {
    return getContext().getString(resId);
  }

  public String[] getStringArray(int resId) {
    return getContext().getResources().getStringArray(resId);
  }

  public int getColor(int resId) {
    return ContextCompat.getColor(getContext(), resId);
  }

  public View findItemView(int id) {
    return itemView.findViewById(id);
  }

  // ---- field values

  private EditListingItem entry(String key) {
    if (profileData == null || profileData.getEntries() == null) return null;
    return profileData.getEntries().get(key);
  }

  /** The stored code of the field, "" when it is missing; display=true gives its shown text. */
  public String getCleanedValue(String key, boolean display) {
    EditListingItem item = entry(key);
    if (item == null) return "";
    String value = display ? item.getLabelValue() : item.getValue();
    return value == null ? "" : value.trim();
  }

  public String getValue(String key) {
    EditListingItem item = entry(key);
    return item == null ? null : item.getValue();
  }

  public String getTrimmedValue(String key) {
    String value = getValue(key);
    return value == null ? null : value.trim();
  }

  public String getTrimmedValueOrDefault(String key) {
    return hasValidValue(key) ? getTrimmedValue(key) : "";
  }

  /** A value is valid when it is set and is not the "-1" of an unanswered field. */
  public boolean hasValidValue(String key) {
    String value = getTrimmedValue(key);
    return !TextUtils.isEmpty(value) && !"-1".equals(value);
  }

  /** The field's title. */
  public String getRawValue(String key) {
    EditListingItem item = entry(key);
    return item == null ? null : item.getLabel();
  }

  /** The text shown for the field's value. */
  public String getSecondaryValue(String key) {
    EditListingItem item = entry(key);
    return item == null ? null : item.getLabelValue();
  }

  /** The shown text, or the code where the field has no text of its own. */
  public String getDisplayValue(String key) {
    String shown = getSecondaryValue(key);
    return TextUtils.isEmpty(shown) ? getValue(key) : shown;
  }

  public String getFieldValue(String key) {
    String shown = getDisplayValue(key);
    return TextUtils.isEmpty(shown) ? null : shown;
  }

  public boolean hasDisplayValue(String key) {
    return !TextUtils.isEmpty(getSecondaryValue(key));
  }

  public boolean hasFlagOne(String key) {
    EditListingItem item = entry(key);
    return item != null && "1".equals(item.getScreenBit());
  }

  public boolean isUnderScreening(String key) {
    return hasFlagOne(key);
  }

  public boolean hasStatusThree(String key) {
    EditListingItem item = entry(key);
    return item != null && "3".equals(item.getScreenBit());
  }

  /** Whether the field may still be edited. */
  public boolean isYes(String key) {
    EditListingItem item = entry(key);
    return item != null && "Y".equalsIgnoreCase(item.getEdit());
  }

  // ---- views

  public void setViewVisibility(View view, int visibility) {
    view.setVisibility(visibility);
  }

  public void setTextVisible(TextView view, String text) {
    view.setText(text);
    view.setVisibility(View.VISIBLE);
  }

  public void setLabelValue(TextView view, String key) {
    setTextVisible(view, notFilledIfEmpty(getDisplayValue(key)));
  }

  public void setConcatenatedLabel(TextView view, String... keys) {
    setTextVisible(view, notFilledIfEmpty(join(false, keys)));
  }

  public void setResidencyLabel(TextView view, String key) {
    String shown = getSecondaryValue(key);
    if (TextUtils.isEmpty(shown)) {
      view.setVisibility(View.GONE);
    } else {
      setTextVisible(view, shown);
    }
  }

  public void setCheckedIfNew(CheckBox checkBox) {
    checkBox.setChecked("history".equalsIgnoreCase(
        JS.getInstance().getFactory().getUserSessionStore().getMatchAlertToggle()));
  }

  private String notFilledIfEmpty(String text) {
    return TextUtils.isEmpty(text) ? getString(R.string.not_filled) : text;
  }

  /** Joins the shown texts of the keys; withTitles puts each field's title before its text. */
  private String join(boolean withTitles, String... keys) {
    List<String> parts = new ArrayList<>();
    for (String key : keys) {
      String shown = getSecondaryValue(key);
      if (TextUtils.isEmpty(shown) || "-1".equals(getTrimmedValue(key))) continue;
      String title = getRawValue(key);
      parts.add(withTitles && !TextUtils.isEmpty(title) ? title + ": " + shown : shown);
    }
    return TextUtils.join(", ", parts);
  }

  /**
   * Fills a row: its header, and the shown texts of the keys (each with its title when withTitles),
   * or "Not filled". showScreening shows the under-screening label while a key is screened;
   * hideWhenEmpty hides the row when no key has a value.
   */
  public void fillMultiKeyView(HeaderSectionView view, boolean showScreening, boolean withTitles,
      boolean hideWhenEmpty, String header, String... keys) {
    fillRow(view, showScreening, withTitles, hideWhenEmpty, R.string.not_filled, header, keys);
  }

  /** As fillMultiKeyView; a partner preference left open reads "Doesn't matter" when anyWhenEmpty. */
  public void fillMultiKeySection(HeaderSectionView view, boolean showScreening, boolean withTitles,
      boolean hideWhenEmpty, boolean anyWhenEmpty, String header, String... keys) {
    fillRow(view, showScreening, withTitles, hideWhenEmpty,
        anyWhenEmpty ? R.string.doesnt_matter : R.string.not_filled, header, keys);
  }

  private void fillRow(HeaderSectionView view, boolean showScreening, boolean withTitles,
      boolean hideWhenEmpty, int emptyText, String header, String... keys) {
    String content = join(withTitles, keys);
    if (view.getHeaderView() != null) view.getHeaderView().setText(header);
    TextView sub = view.getSubHeaderView();
    if (sub != null) {
      if (TextUtils.isEmpty(content)) {
        sub.setText(getString(emptyText));
        sub.setTextColor(getColor(R.color.colorAccent));
      } else {
        sub.setText(Html.fromHtml(content));
        sub.setTextColor(getColor(R.color.color_description));
      }
    }
    boolean screened = false;
    for (String key : keys) screened |= hasFlagOne(key);
    if (view instanceof EditSectionSpanableLayout) {
      ((EditSectionSpanableLayout) view).setscreening(showScreening && screened);
    }
    if (hideWhenEmpty) {
      view.getView().setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
  }

  /** One row per belief question: labels are the field keys, titles the questions. */
  public void fillBeliefSections(EditBeliefSectionLayout layout, String[] labels, String[] titles) {
    for (int i = 0; i < labels.length && i < titles.length; i++) {
      EditSectionSpanableLayout row = new EditSectionSpanableLayout(getContext());
      row.setLayoutParams(new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      layout.addView(row);
      fillMultiKeyView(row, false, false, false, titles[i], labels[i]);
    }
  }

  // ---- navigation

  /** Opens the edit screen of this card's section; MyProfileActivity starts it for the result. */
  public void openEditProfile(String section, String subSection, int requestCode) {
    if (getContext() instanceof MyProfileView) {
      ((MyProfileView) getContext()).updateSection(profileData, section, subSection, requestCode);
    }
  }

  public void openPrivacySettings(String subSection) {
    if (getContext() instanceof Activity) {
      PrivacySettingsActivity.Companion.startWithSubSection((Activity) getContext(), subSection);
    }
  }

  public void openProfileVerification() {
    if (getContext() instanceof Activity) {
      ProfileVerificationCalActivity.Companion.startForScreen((Activity) getContext(), "MyProfile");
    }
  }

  /** Asks the server to mail a verification link (emailType "1" the email, "2" the alternate). */
  public void requestEmailVerification(String emailType, final EditEmailSectionView view) {
    EditProfileService service = JsServiceFactory.getInstance().getService(EditProfileService.class,
        JS.getInstance().getNetworkConfigHelper().getDefaultRetrofit());
    JsCall<TemplateCommonMetaData> call =
        new JsCall<>(service.emailVerificationURL(emailType), getContext());
    call.enqueue(new JsCallback() {
      @Override
      public void onResponse(Call<?> c, Response<?> response, int code, String responseString) {
        Object body = response == null ? null : response.body();
        if (body instanceof TemplateCommonMetaData) {
          String message = ((TemplateCommonMetaData) body).responseMessage;
          if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
          }
        }
      }

      @Override
      public void onFailure(Call<?> c, Throwable t, int code, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
          Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
