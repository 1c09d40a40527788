/*
 * Binds the feedback screen's layout to FeedBackActivity. inject stores the title and input fields
 * and wires debounced clicks on the back control and the send button. reset clears the two fields.
 * Both fields and both click targets are required views.
 */
package com.quanera.app.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.middle_text, "field 'mTitle'"), R.id.middle_text, "field 'mTitle'");
        target.mInputEdit = finder.castView(finder.findRequiredView(source, R.id.feedback_txt, "field 'mInputEdit'"), R.id.feedback_txt, "field 'mInputEdit'");
        View view;
        // The back control and the send button are click targets only, so they have no fields and
        // reset leaves them alone.
        view = finder.findRequiredView(source, R.id.left_btn_con, "method 'onClickLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickLeft();
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onClickFeedBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickFeedBack();
            }
        });
    }

    /**
     * Only the two fields are cleared; the listeners stay on their views.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mInputEdit = null;
    }
}
