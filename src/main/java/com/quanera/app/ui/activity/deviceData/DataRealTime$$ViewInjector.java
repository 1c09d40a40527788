/*
 * Binds the views of the real-time data layout to the fields of a DataRealTime fragment and wires
 * up its click handlers. inject finds each view by resource ID in the given source, casts it to
 * the type of the target field and stores it. Seven views also get a debounced click listener that
 * calls a handler method on the target. reset later clears every field that inject assigned, so
 * the fragment may only use those fields between the two calls.
 */
package com.quanera.app.ui.activity.deviceData;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanera.app.R;

/**
 * gen file
 */
public class DataRealTime$$ViewInjector<T extends com.quanera.app.ui.activity.deviceData.DataRealTime>

    implements butterknife.ButterKnife.Injector<T>
  {
    /**
     * Each findRequiredView call throws if the ID is absent from source, so a layout missing any
     * of these views fails here at binding time instead of later through a null field. The quoted
     * description is used only in that error text. castView then casts the found view to the
     * field's declared type. Because target is final, the anonymous listeners below can capture it
     * and call back into the fragment.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup, and each listener is set on the view found just
        // before it, so the order of each find/cast/listen group must stay together.
        View view;
        view = finder.findRequiredView(source, R.id.swipe_update_id, "field 'mSwipeRefreshView'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_update_id, "field 'mSwipeRefreshView'");

        view = finder.findRequiredView(source, R.id.city_value_id, "field 'mCityTv'");
        target.cityTv = finder.castView(view, R.id.city_value_id, "field 'mCityTv'");

        view = finder.findRequiredView(source, R.id.outdoor_pm25_value, "field 'mOutdoorPmTv'");
        target.outdoorPmTv = finder.castView(view, R.id.outdoor_pm25_value, "field 'mOutdoorPmTv'");

        view = finder.findRequiredView(source, R.id.outdoor_temp_value, "field 'mOutdoorTempTv'");
        target.outdoorTempTv = finder.castView(view, R.id.outdoor_temp_value, "field 'mOutdoorTempTv'");

        view = finder.findRequiredView(source, R.id.outdoor_humi_value, "field 'mOutdoorHumiTv'");
        target.outdoorHumiTv = finder.castView(view, R.id.outdoor_humi_value, "field 'mOutdoorHumiTv'");

        view = finder.findRequiredView(source, R.id.connect_desc, "field 'mConDescTv'");
        target.connectDescTv = finder.castView(view, R.id.connect_desc, "field 'mConDescTv'");

        view = finder.findRequiredView(source, R.id.connect_time_desc, "field 'mConTimeDescTv'");
        target.connectTimeDescTv = finder.castView(view, R.id.connect_time_desc, "field 'mConTimeDescTv'");

        // This view is both stored in a field and given a listener, so its description names both.
        // DebouncingOnClickListener suppresses rapid repeated clicks. doClick forwards to the
        // fragment's PM1 handler, which switches the comparison text and the hourly chart to PM1.
        view = finder.findRequiredView(source, R.id.pm1_tv, "field 'mPm1Tv' and method 'onClickPM1Tv'");
        target.pm1Tv = finder.castView(view, R.id.pm1_tv, "field 'mPm1Tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0)
                {
                    target.onPm1Clicked();
                }
        });

        view = finder.findRequiredView(source, R.id.pm25_tv, "field 'mPm25Tv' and method 'onClickPM25Tv'");
        target.pm25Tv = finder.castView(view, R.id.pm25_tv, "field 'mPm25Tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0)
            {
                target.onPm25Clicked();
            }
        });

        view = finder.findRequiredView(source, R.id.pm10_tv, "field 'mPm10Tv' and method 'onClickPM10Tv'");
        target.pm10Tv = finder.castView(view, R.id.pm10_tv, "field 'mPm10Tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0)
            {
                target.onPm10Clicked();
            }
        });

        view = finder.findRequiredView(source, R.id.pm_value_desc, "field 'mPmValueDesTv'");
        target.pmValueDesTv = finder.castView(view, R.id.pm_value_desc, "field 'mPmValueDesTv'");

        view = finder.findRequiredView(source, R.id.top_12_tv, "field 'mTop12Tv'");
        target.top12Tv = finder.castView(view, R.id.top_12_tv, "field 'mTop12Tv'");

        view = finder.findRequiredView(source, R.id.recycler_12_view, "field 'mRecycle12View'");
        target.recycler12View = finder.castView(view, R.id.recycler_12_view, "field 'mRecycle12View'");

        view = finder.findRequiredView(source, R.id.bot_12_tv, "field 'mBot12Tv'");
        target.bot12Tv = finder.castView(view, R.id.bot_12_tv, "field 'mBot12Tv'");

        view = finder.findRequiredView(source, R.id.temp_tv, "field 'mTempTv'");
        target.tempTv = finder.castView(view, R.id.temp_tv, "field 'mTempTv'");

        view = finder.findRequiredView(source, R.id.humi_tv, "field 'mHumiTv'");
        target.humiTv = finder.castView(view, R.id.humi_tv, "field 'mHumiTv'");

        view = finder.findRequiredView(source, R.id.noise_tv, "field 'mNoiseTv'");
        target.noiseTv = finder.castView(view, R.id.noise_tv, "field 'mNoiseTv'");

        view = finder.findRequiredView(source, R.id.star_con, "field 'mStartCon'");
        target.starCon = finder.castView(view, R.id.star_con, "field 'mStartCon'");

        view = finder.findRequiredView(source, R.id.star_iv, "field 'starIv'");
        target.starIv = finder.castView(view, R.id.star_iv, "field 'starIv'");

        view = finder.findRequiredView(source, R.id.start_desc, "field 'mstartDesc'");
        target.startDescTv = finder.castView(view, R.id.start_desc, "field 'mstartDesc'");

        view = finder.findRequiredView(source, R.id.main_gridView, "field 'scrollGridView'");
        target.scrollGridView = finder.castView(view, R.id.main_gridView, "field 'scrollGridView'");

        // Tapping the calendar container opens the health calendar page through the fragment. The
        // fragment makes the container visible once expert advice has arrived.
        view = finder.findRequiredView(source, R.id.calendar_con, "field 'mCalendarCon' and method 'onClickCalendarView'");
        target.calendarCon = finder.castView(view, R.id.calendar_con, "field 'mCalendarCon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0)
            {
                target.onCalendarClicked();
            }
        });

        // The three key labels are bound only for clicks and have no field, so reset has nothing
        // to clear for them. Each one forwards to the same refresh path as the matching value view
        // above, so tapping the value or its label gives the same result.
        view = finder.findRequiredView(source, R.id.pm1_key_tv, "method 'onClickPM1KeyTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0)
                {
                    target.onPm1KeyClicked();
                }
        });

        view = finder.findRequiredView(source, R.id.pm25_key_tv, "method 'onClickPM25KeyTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0)
                {
                    target.onPm25KeyClicked();
                }
        });

        view = finder.findRequiredView(source, R.id.pm10_key_tv, "method 'onClickPM10KeyTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0)
                {
                    target.onPm10KeyClicked();
                }
        });

    }

    /**
     * Nulls each of the 22 fields that inject assigned, so the fragment no longer holds the views.
     * The click listeners stay on the views themselves. After reset, code that reads these fields
     * must check for null, as setConnectDesc does.
     */
    public void reset(T target)
    {
        target.swipeRefreshLayout = null;
        target.cityTv = null;
        target.outdoorPmTv = null;
        target.outdoorTempTv = null;
        target.outdoorHumiTv = null;
        target.connectDescTv = null;
        target.connectTimeDescTv = null;
        target.pm1Tv = null;
        target.pm25Tv = null;
        target.pm10Tv = null;
        target.pmValueDesTv = null;
        target.top12Tv = null;
        target.recycler12View = null;
        target.bot12Tv = null;
        target.tempTv = null;
        target.humiTv = null;
        target.noiseTv = null;
        target.starCon = null;
        target.starIv = null;
        target.startDescTv = null;
        target.scrollGridView = null;
        target.calendarCon = null;
    }
}
