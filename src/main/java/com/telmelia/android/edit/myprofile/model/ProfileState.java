/*
 * Holds the UI state of one profile section so it can travel through a Parcel: an entries map
 * keyed by string, an expanded flag, the section id, and editable and modified flags.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: entry count,
 * then key/value pairs, then expanded, sectionId, editable and modified. Identity is the section
 * id alone, so two states for the same section are equal whatever their entries or flags.
 */
package com.telmelia.android.edit.myprofile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmelia.android.edit.core.EditListingItem;

import java.util.HashMap;
import java.util.Map;

public class ProfileState implements Parcelable {

  /**
   * Package-private, as is expanded, so classes in this package can read and set them directly
   * without the accessors.
   */
  Map<String, EditListingItem> entries;
  boolean expanded;
  private int sectionId;
  private boolean editable;
  private boolean modified;

  public ProfileState(int sectionId) {
    this.sectionId = sectionId;
  }

  public Map<String, EditListingItem> getEntries() {
    return entries;
  }

  public int getSectionId() {
    return sectionId;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isModified() {
    return modified;
  }

  /**
   * Equality ignores everything except the section id. For example, two states with sectionId 4
   * but different entries are equal, and a HashSet keeps only the first; hashCode returns the id
   * to stay consistent with this.
   */
  @Override public boolean equals(Object obj) {
    if (!(obj instanceof ProfileState)) {
      return false;
    }
    ProfileState other = (ProfileState)obj;
    return other.getSectionId() == this.getSectionId();
  }

  @Override public int hashCode() {
    return sectionId;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public void setEntries(Map<String, EditListingItem> entries) {
    this.entries = entries;
  }

  public void setSectionId(int sectionId) {
    this.sectionId = sectionId;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // A null map is written as count 0 and read back as an empty HashMap, so null does not survive
    // a round trip.
    dest.writeInt(this.entries == null ? 0 : this.entries.size());
    if (this.entries != null) {
      for (Map.Entry<String, EditListingItem> entry : this.entries.entrySet()) {
        dest.writeString(entry.getKey());
        // Each value is written with its class information; the reader rebuilds it using
        // EditListingItem's class loader.
        dest.writeParcelable(entry.getValue(), flags);
      }
    }
    dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    dest.writeInt(this.sectionId);
    dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
    dest.writeByte(this.modified ? (byte) 1 : (byte) 0);
  }

  protected ProfileState(Parcel in) {
    int entriesSize = in.readInt();
    // The map is sized by the count read first; for a count of 0 it is empty but never null.
    this.entries = new HashMap<String, EditListingItem>(entriesSize);
    for (int i = 0; i < entriesSize; i++) {
      String key = in.readString();
      EditListingItem value = in.readParcelable(EditListingItem.class.getClassLoader());
      this.entries.put(key, value);
    }
    this.expanded = in.readByte() != 0;
    this.sectionId = in.readInt();
    this.editable = in.readByte() != 0;
    this.modified = in.readByte() != 0;
  }

  public static final Parcelable.Creator<ProfileState> CREATOR =
      new Parcelable.Creator<ProfileState>() {
        @Override public ProfileState createFromParcel(Parcel source) {
          return new ProfileState(source);
        }

        @Override public ProfileState[] newArray(int size) {
          return new ProfileState[size];
        }
      };

  /**
   * Always returns false; it reads neither editable nor modified.
   */
  public boolean isReadOnly() {
    return false;
  }
}
