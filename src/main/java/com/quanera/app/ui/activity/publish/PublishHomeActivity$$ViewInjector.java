/*
 * Binds the views of PublishHomeActivity's layout to its fields and click handlers, and clears
 * those fields again. inject looks up each view id in source through the ButterKnife Finder, casts
 * it to the field's widget type and stores it on target. For clickable ids it also attaches a
 * debouncing listener that calls the matching method on target. reset undoes only the field
 * assignments.
 */
package com.quanera.app.ui.activity.publish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class PublishHomeActivity$$ViewInjector<T extends PublishHomeActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from source and uses the quoted description in
   * its message, so every listed id must exist in the inflated layout; castView then checks that
   * the found view matches the declared widget type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.middle_text, "field 'mMiddleText'"), R.id.middle_text, "field 'mMiddleText'");
    target.middleText = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.msg_input, "field 'mMsgEdit'"), R.id.msg_input, "field 'mMsgEdit'");
    target.msgEdit = (EditText) view;
    view = finder.castView(finder.findRequiredView(source, R.id.to_upload_iv, "field 'mToUploadIv' and method 'onClickPhoto'"), R.id.to_upload_iv, "field 'mToUploadIv'");
    target.toUploadImage = (ImageView) view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until shortly after the first
    // one is handled, so a fast double tap runs onClickPhoto only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickPhoto();
        }
      });
    view = finder.castView(finder.findRequiredView(source, R.id.building_tv, "field 'mBuildTypeTv'"), R.id.building_tv, "field 'mBuildTypeTv'");
    target.buildTypeText = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.add_photo_tv, "field 'mAddPhotoTv'"), R.id.add_photo_tv, "field 'mAddPhotoTv'");
    target.addPhotoText = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.location_con, "field 'mLocCon' and method 'onClickLocationCon'"), R.id.location_con, "field 'mLocCon'");
    target.locationContainer = (RelativeLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickLocationCon();
        }
      });
    view = finder.castView(finder.findRequiredView(source, R.id.location_desc, "field 'mLocationDesc'"), R.id.location_desc, "field 'mLocationDesc'");
    target.locationDesc = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onClickPubBtn'"), R.id.publish_btn, "field 'mPublishBtn'");
    target.publishButton = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickPubBtn();
        }
      });
    // dismiss_bg is stored as a plain View without castView, because the field is typed View.
    view = finder.findRequiredView(source, R.id.dissmiss_bg, "field 'mDissmissBg'");
    target.dismissBg = view;
    // left_btn, camera_con and building_con are bound only to click handlers; no field keeps a
    // reference to them.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishThis'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.finishThis();
        }
      });
    view = finder.findRequiredView(source, R.id.camera_con, "method 'onClickCameraCon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickCameraCon();
        }
      });
    view = finder.findRequiredView(source, R.id.building_con, "method 'onClickBuilding'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClickBuilding();
        }
      });
  }

  /**
   * Only the nine field references are set to null; the click listeners installed by inject stay
   * on the views, and the activity's other fields, such as popupWindow, are untouched.
   */
  @Override public void reset(T target) {
    target.middleText = null;
    target.msgEdit = null;
    target.toUploadImage = null;
    target.buildTypeText = null;
    target.addPhotoText = null;
    target.locationContainer = null;
    target.locationDesc = null;
    target.publishButton = null;
    target.dismissBg = null;
  }
}
