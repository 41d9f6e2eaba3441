/*
 * Stand-in for the Freshchat SDK's FAQ options (Freshchat is not served by the package registry).
 */
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

public class FaqOptions {
    private List<String> contactUsTags = new ArrayList<>();
    private String contactUsTitle;

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        this.contactUsTags = new ArrayList<>(tags);
        this.contactUsTitle = title;
        return this;
    }
}
