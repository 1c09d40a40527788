/*
 * Binds a ChooseAddressActivity's title, address input, clear button, result list and prompt text
 * to views from its layout, and attaches its handlers. The clear button's debounced click calls
 * clearInput, a click on a list item passes its position to selectPoi, and the left button's click
 * calls cancel. reset nulls the five view fields and leaves the listeners on the views.
 */
package com.quanera.app.ui.activity.publish;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class ChooseAddressActivity$$ViewInjector<T extends ChooseAddressActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleText'");
        target.titleView = finder.castView(view, R.id.middle_text, "field 'mMiddleText'");
        view = finder.findRequiredView(source, R.id.address_editText, "field 'mEditText'");
        target.addressInput = finder.castView(view, R.id.address_editText, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.address_cleanBtn, "field 'mCleanBtn' and method 'clickCleanBtn'");
        target.cleanButton = finder.castView(view, R.id.address_cleanBtn, "field 'mCleanBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clearInput();
            }
        });
        view = finder.findRequiredView(source, R.id.address_listView, "field 'mListView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.address_listView, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        target.selectPoi(position);
                    }
                });
        view = finder.findRequiredView(source, R.id.address_prompt, "field 'mPromptText'");
        target.promptView = finder.castView(view, R.id.address_prompt, "field 'mPromptText'");
        // The left button is looked up only for its handler and has no field, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'finishThis'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override public void reset(T target) {
        target.titleView = null;
        target.addressInput = null;
        target.cleanButton = null;
        target.listView = null;
        target.promptView = null;
    }
}
