/*
 * Binds an AutoSuggestorActivity to its content view. Five required views are type-checked into
 * activity fields. An optional clear button gets a debounced listener only if the layout has it,
 * and the required add view forwards clicks to onClick. Both handlers receive the clicked view.
 * unbind reverses this, skips the clear button when it was never found, and throws on a second
 * call.
 */
package com.telmelia.android.autosuggester;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AutoSuggestorActivity_ViewBinding implements Unbinder {
    private AutoSuggestorActivity target;
    private View viewClear;
    private View viewAdd;

    public AutoSuggestorActivity_ViewBinding(final AutoSuggestorActivity target, View source) {
        this.target = target;

        View view;
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.etAboutText, "field 'autoCompleteTextView'", AppCompatEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.linearRootView = Utils.findRequiredViewAsType(source, R.id.linear_root_view, "field 'linearRootView'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivCross, "field 'ivClose'", AppCompatImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // btnClear is looked up without the required check, so layouts that lack it still bind,
        // and btnClearView is then null.
        view = source.findViewById(R.id.btnClear);
        target.btnClearView = view;
        // viewClear stays null when the button is absent, and unbind relies on that to skip
        // detaching.
        if (view != null) {
            viewClear = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickClear(v);
                }
            });
        }
        // tvAdd is bound only for its click; no activity field receives it, so viewAdd is the only
        // reference kept.
        view = Utils.findRequiredView(source, R.id.tvAdd, "method 'onClick'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AutoSuggestorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoCompleteTextView = null;
        target.recyclerView = null;
        target.linearRootView = null;
        target.ivClose = null;
        target.toolbar = null;
        target.btnClearView = null;

        // This guard lets unbind finish for layouts without btnClear, where viewClear was never
        // set.
        if (viewClear != null) {
            viewClear.setOnClickListener(null);
            viewClear = null;
        }
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
