/*
 * Connects SelfCameraActivity's view fields to the views in its inflated layout, and later
 * disconnects them. inject finds each id through the finder and stores the view in the matching
 * field. Where the field's type is narrower than View, castView converts it first.
 * findRequiredView fails when an id is absent, so inject must run after the activity's content
 * view is set. reset sets the same eighteen fields back to null, so the target no longer holds the
 * views.
 */
package com.quanera.app.ui.mysticker.stickercamera.app.camera.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quanera.app.R;

public class SelfCameraActivity$$ViewInjector<T extends SelfCameraActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // takePhotoPanel and focusIndex are declared as plain View, so they are assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.panel_take_photo, "field 'takePhotoPanel'");
    target.takePhotoPanel = view;
    view = finder.findRequiredView(source, R.id.takepicture, "field 'takePicture'");
    target.takePicture = finder.castView(view, R.id.takepicture, "field 'takePicture'");
    view = finder.findRequiredView(source, R.id.flashBtn, "field 'flashBtn'");
    target.flashBtn = finder.castView(view, R.id.flashBtn, "field 'flashBtn'");
    // The ids and field names do not always match: change fills changeBtn and next fills
    // galleryBtn. Renaming a field means changing the string and the assignment here, not the id.
    view = finder.findRequiredView(source, R.id.change, "field 'changeBtn'");
    target.changeBtn = finder.castView(view, R.id.change, "field 'changeBtn'");
    view = finder.findRequiredView(source, R.id.back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.next, "field 'galleryBtn'");
    target.galleryBtn = finder.castView(view, R.id.next, "field 'galleryBtn'");
    view = finder.findRequiredView(source, R.id.focus_index, "field 'focusIndex'");
    target.focusIndex = view;
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    // The remaining ids fill the overlay labels that the activity updates with city, date, outdoor
    // values and device readings.
    view = finder.findRequiredView(source, R.id.city_tv, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.city_tv, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.outdoor_pm25_value, "field 'mOutdoorPm25Tv'");
    target.mOutdoorPm25Tv = finder.castView(view, R.id.outdoor_pm25_value, "field 'mOutdoorPm25Tv'");
    view = finder.findRequiredView(source, R.id.outdoor_temp_value, "field 'mOutdoorTempTv'");
    target.mOutdoorTempTv = finder.castView(view, R.id.outdoor_temp_value, "field 'mOutdoorTempTv'");
    view = finder.findRequiredView(source, R.id.outdoor_humi_value, "field 'mOutdoorHumiTv'");
    target.mOutdoorHumiTv = finder.castView(view, R.id.outdoor_humi_value, "field 'mOutdoorHumiTv'");
    view = finder.findRequiredView(source, R.id.pm25_star_iv, "field 'mPm25StarIv'");
    target.mPm25StarIv = finder.castView(view, R.id.pm25_star_iv, "field 'mPm25StarIv'");
    view = finder.findRequiredView(source, R.id.pm25_star_tv, "field 'mPm25StarTv'");
    target.mPm25StarTv = finder.castView(view, R.id.pm25_star_tv, "field 'mPm25StarTv'");
    view = finder.findRequiredView(source, R.id.temp_tv, "field 'mTempTv'");
    target.mTempTv = finder.castView(view, R.id.temp_tv, "field 'mTempTv'");
    view = finder.findRequiredView(source, R.id.humi_tv, "field 'mHumiTv'");
    target.mHumiTv = finder.castView(view, R.id.humi_tv, "field 'mHumiTv'");
    view = finder.findRequiredView(source, R.id.noise_tv, "field 'mNoiseTv'");
    target.mNoiseTv = finder.castView(view, R.id.noise_tv, "field 'mNoiseTv'");
  }

  /**
   * Clears exactly the fields that inject set. A new binding must be added to both methods, or the
   * view stays referenced after reset.
   */
  @Override public void reset(T target) {
    target.takePhotoPanel = null;
    target.takePicture = null;
    target.flashBtn = null;
    target.changeBtn = null;
    target.backBtn = null;
    target.galleryBtn = null;
    target.focusIndex = null;
    target.surfaceView = null;
    target.mCityTv = null;
    target.mTimeTv = null;
    target.mOutdoorPm25Tv = null;
    target.mOutdoorTempTv = null;
    target.mOutdoorHumiTv = null;
    target.mPm25StarIv = null;
    target.mPm25StarTv = null;
    target.mTempTv = null;
    target.mHumiTv = null;
    target.mNoiseTv = null;
  }
}
