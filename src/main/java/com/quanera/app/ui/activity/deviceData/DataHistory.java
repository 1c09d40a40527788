/*
 * Shows a device's PM2.5 history as a line chart comparing the previous period with the current
 * one, plus a health index with star icon and a horizontal list of health assessment items.
 * onCreateView binds views, sets up the chart and list, then fires the two-week and two-month
 * requests; the week reply is drawn at once, while the month reply is only parsed and waits for
 * showMonth. Parsed labels, line data sets and running maxima live in fields shared by the parse
 * and update methods. Both requests drive the same waiting and tip views, so the reply that
 * arrives last decides what they show.
 */
package com.quanera.app.ui.activity.deviceData;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetTwoMonth;
import com.quanera.app.business.dataapi.APIGetTwoWeek;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.AirHealthIndex;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.business.datamaster.TwoMonthData;
import com.quanera.app.business.datamaster.TwoWeekData;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.ui.adapters.HealthAssessAdapter;
import com.quanera.app.ui.base.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DataHistory extends BaseFragment implements OnChartGestureListener, OnChartValueSelectedListener {

    public static final String TAG = DataHistory.class.getSimpleName();

    /**
     * Assigned by the view injector in onCreateView; these are null before injection and after
     * reset.
     */
    LinearLayout waitingContainer;
    TextView historyTipText;
    //同步状态提示
    LinearLayout syncContainer;
    TextView syncText;
    TextView historyKeyText;
    ImageView historyIcon;
    LineChart chart;

    TextView healthDescText;

    TextView leftTop1Text;
    TextView leftTop2Text;
    TextView leftZeroText;
    TextView leftBot1Text;
    TextView leftBot2Text;
    RecyclerView healthRecycler;

    private HealthAssessAdapter healthAdapter;

    /**
     * Axis labels per period, rebuilt by the parse methods and read by the chart updaters to size
     * the X axis.
     */
    private ArrayList<String> lastWeekLabels = new ArrayList<>();
    private ArrayList<String> thisWeekLabels = new ArrayList<>();
    private ArrayList<String> lastMonthLabels = new ArrayList<>();
    private ArrayList<String> thisMonthLabels = new ArrayList<>();

    /**
     * Each stays null until a reply with a non-empty list for that period is parsed; while either
     * set of a pair is null, the matching chart update clears the chart instead of drawing.
     */
    private LineDataSet lastWeekSet, thisWeekSet, lastMonthSet, thisMonthSet;

    /**
     * Highest truncated PM2.5 seen over both periods; they start at 0 and only grow, so a later
     * reply with lower values keeps the older peak.
     */
    private int maxWeekPm25, maxMonthPm25;

    /**
     * Last parsed replies; showWeek and showMonth read the health index and assessment from these
     * and skip those views while they are null.
     */
    private APIGetTwoWeek twoWeekApi;
    private APIGetTwoMonth twoMonthApi;
    private TwoWeekData twoWeekData;
    private TwoMonthData twoMonthData;
    private String deviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Injection must come before configureChart and setupRecycler, which use the bound chart
        // and list.
        View view = inflater.inflate(R.layout.fragment_history_data, parent, false);
        ButterKnife.inject(this, view);
        // The arguments must carry the device id under DataHomeActivity.deviceIdKey; a fragment
        // created without arguments throws here because getArguments returns null.
        deviceId = getArguments().getString(DataHomeActivity.deviceIdKey);
        configureChart();
        setupRecycler();
        // Requests start only after setupRecycler because their replies hand items to
        // healthAdapter.
        loadHistory();
        return view;
    }

    private void configureChart(){
        // Touch stays on so the listeners below receive events, but dragging, scaling and pinch
        // zoom are off, keeping the chart fixed in place.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(this);
        chart.setDescription("");
        chart.setNoDataTextDescription("没有数据");
        chart.setNoDataText("");
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The 0 to 500 range is only the starting scale; each chart update replaces the maximum
        // with that period's peak plus 30.
        leftAxis.setAxisMaxValue(500f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setLabelCount(4,false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void setupRecycler(){
        // Horizontal layout, so assessment items scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        healthRecycler.setLayoutManager(layoutManager);
        healthAdapter = new HealthAssessAdapter();
        healthAdapter.setContext(getActivity(), getContext().getApplicationContext());
        healthRecycler.setAdapter(healthAdapter);
    }

    private void loadHistory(){
        // The two requests run independently and their replies may arrive in either order.
        requestTwoWeekData();
        requestTwoMonthData();
    }

    /**
     * The gesture and selection callbacks are required by the two listener interfaces but do
     * nothing here.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {}

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 展示上周本周对比数据
     */
    void showWeek(){
        // The chart is redrawn from whatever week sets were parsed so far; the description, index
        // and assessment are refreshed only once a week reply has been stored.
        updateWeekChart();
        if(twoWeekApi!=null){
            healthDescText.setText("根据您本周的空气质量分析，PM2.5暴露与人群相关疾病入院率相对风险计算如下：");
            showHealthIndex(twoWeekApi.air_health_index);
            showAssessment(twoWeekApi.health_assessment,0);
        }
    }

    /**
     * 展示本月上月对比数据
     */
    void showMonth(){
        // Month data reaches the screen only through here, because the month reply is parsed but
        // not drawn on arrival; the 1 passed on makes the zero label read 上月.
        updateMonthChart();
        if(twoMonthApi!=null){
            healthDescText.setText("根据您本月的空气质量分析，PM2.5暴露与人群相关疾病入院率相对风险计算如下：");
            showHealthIndex(twoMonthApi.air_health_index);
            showAssessment(twoMonthApi.health_assessment,1);
        }
    }

    /**
     * 请求服务器，成功后更新上周本周对比
     */
    public void requestTwoWeekData(){
        HashMap<String,String> params = new HashMap<>();
        // The device record is looked up locally first; without a record no request is made and
        // the tip shows the no-bound-device text.
        DeviceModel model = DbMgnt.getInstance().device_get(deviceId);
        if(model!=null){
            // The waiting view is shared with the month request, so whichever reply comes back
            // first hides it while the other may still be pending.
            waitingContainer.setVisibility(View.VISIBLE);
            params.put("user_device_id", model.devId);
            GLRequestApi.getInstance().getLast2WeeksData(new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData responseData) {
                    waitingContainer.setVisibility(View.GONE);
                    // A non-zero code only hides the waiting view, so any data already on screen
                    // stays.
                    if (responseData.code == 0) {
                        responseData.parseData(APIGetTwoWeek.class);
                        twoWeekApi = (APIGetTwoWeek) responseData.parsedData;
                        // A null parse result or one without the two-week block falls through to
                        // the no-history tip.
                        if (twoWeekApi != null && twoWeekApi.last_2_weeks_data != null) {
                            historyTipText.setVisibility(View.GONE);
                            twoWeekData = twoWeekApi.last_2_weeks_data;
                            // Parsing must precede updateWeekChart, which reads the sets, labels
                            // and maximum that parsing fills.
                            parseWeekData();
                            updateWeekChart();
                            showAssessment(twoWeekApi.health_assessment, 0);
                            showHealthIndex(twoWeekApi.air_health_index);
                        } else {
                            historyTipText.setText("没有历史数据");
                            historyTipText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request shows the request-failed tip and leaves any chart already
                    // drawn in place.
                    waitingContainer.setVisibility(View.GONE);
                    historyTipText.setText("请求历史数据失败");
                    historyTipText.setVisibility(View.VISIBLE);
                }
            }, params);
        }else{
            waitingContainer.setVisibility(View.GONE);
            historyTipText.setVisibility(View.VISIBLE);
            historyTipText.setText("没有绑定设备");
        }
    }

    /**
     * Same flow as the week request against the two-month call, except a good reply is only parsed
     * into the month fields and nothing is drawn until showMonth.
     */
    public void requestTwoMonthData(){
        HashMap<String,String> params = new HashMap<>();
        DeviceModel model = DbMgnt.getInstance().device_get(deviceId);
        if(model!=null){
            waitingContainer.setVisibility(View.VISIBLE);
            params.put("user_device_id", model.devId);
            GLRequestApi.getInstance().getLast2MonthsData(new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData responseData) {
                    waitingContainer.setVisibility(View.GONE);
                    if (responseData.code == 0) {
                        responseData.parseData(APIGetTwoMonth.class);
                        twoMonthApi = (APIGetTwoMonth) responseData.parsedData;
                        if (twoMonthApi != null && twoMonthApi.last_2_months_data != null) {
                            // Hiding the tip here also hides a no-history or failure tip that the
                            // week reply may have set just before.
                            historyTipText.setVisibility(View.GONE);
                            twoMonthData = twoMonthApi.last_2_months_data;
                            parseMonthData();
                        } else {
                            historyTipText.setText("没有历史数据");
                            historyTipText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    waitingContainer.setVisibility(View.GONE);
                    historyTipText.setText("请求历史数据失败");
                    historyTipText.setVisibility(View.VISIBLE);
                }
            }, params);
        }else{
            waitingContainer.setVisibility(View.GONE);
            historyTipText.setVisibility(View.VISIBLE);
            historyTipText.setText("没有绑定设备");
        }
    }

    /**
     * 展示空气健康指数名称及星级
     */
    private void showHealthIndex(AirHealthIndex index) {
        // A null index leaves both the name and the icon unchanged.
        if (index != null) {
            historyKeyText.setText(index.name);
            // Values 1 to 5 pick the matching star drawable; any other value updates the name but
            // keeps the previous icon.
            switch (index.value) {
                case 1:
                    historyIcon.setImageResource(R.drawable.star1_green);
                    break;
                case 2:
                    historyIcon.setImageResource(R.drawable.star2_green);
                    break;
                case 3:
                    historyIcon.setImageResource(R.drawable.star3_green);
                    break;
                case 4:
                    historyIcon.setImageResource(R.drawable.star4_green);
                    break;
                case 5:
                    historyIcon.setImageResource(R.drawable.star5_green);
                    break;
            }
        }
    }

    /**
     * 更新健康评估列表及左侧刻度
     * @param set 0 时零刻度显示“上周”，否则显示“上月”
     */
    private void showAssessment(ArrayList<AssessmentItem> items, int set){
        // The adapter receives the list even when it is null or empty; the scale labels are
        // rewritten only for a non-empty list and otherwise keep their last values.
        healthAdapter.setItems(items);
        if(items !=null && items.size()>0){
            // The scale top is the largest absolute item value, never below 50, halved by integer
            // division: items 20 and -75 give labels 75, 37, the zero label, -37 and -75.
            int maxValue=50;
            for(AssessmentItem item: items){
                if(Math.abs(item.value)>maxValue){
                    maxValue = Math.abs(item.value);
                }

            }
            leftTop1Text.setText(maxValue+"");
            leftTop2Text.setText((maxValue/2) +"");
            if(set==0){
                leftZeroText.setText("上周");
            }else{
                leftZeroText.setText("上月");
            }
            leftBot1Text.setText("-"+(maxValue/2));
            leftBot2Text.setText("-"+maxValue);
        }
    }

    /**
     * 更新上周本周对比图
     */
    private void updateWeekChart() {
        // With either set of the pair missing the chart is cleared rather than drawing a single
        // line.
        if(lastWeekSet==null || thisWeekSet==null){
            chart.clear();
            chart.notifyDataSetChanged();
            return;
        }
        YAxis leftAxis = chart.getAxisLeft();
        // Peak plus 30 leaves headroom above the highest point, for example a peak of 85 gives an
        // axis top of 115.
        leftAxis.setAxisMaxValue(maxWeekPm25+30);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lastWeekSet);
        dataSets.add(thisWeekSet);
        LineData data;
        //确定X轴的大小
        if(lastWeekLabels.size()>thisWeekLabels.size()){
            // The longer label list wins and ties go to this week, e.g. 7 labels last week against
            // 3 so far this week uses last week's 7 so both lines fit.
            data = new LineData(lastWeekLabels,dataSets);
        }else {
            data = new LineData(thisWeekLabels,dataSets);
        }
        chart.clear();
        chart.setData(data);
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.CIRCLE);
        // Both notifications run: the data recomputes its value bounds, then the chart
        // recalculates its axes and legend from them.
        chart.getData().notifyDataChanged();
        chart.notifyDataSetChanged();
    }

    /**
     * Month counterpart of updateWeekChart; data sets go in this month first, then last month, and
     * the X labels are day numbers.
     */
    private void updateMonthChart() {
        if(lastMonthSet==null || thisMonthSet==null){
            chart.clear();
            chart.notifyDataSetChanged();
            return;
        }
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaxValue(maxMonthPm25+30);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(thisMonthSet);
        dataSets.add(lastMonthSet);
        LineData data;
        //确定X轴的大小
        if(lastMonthLabels.size()>thisMonthLabels.size()){
            data = new LineData(lastMonthLabels,dataSets);
        }else {
            data = new LineData(thisMonthLabels,dataSets);
        }
        chart.clear();
        chart.setData(data);
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.CIRCLE);
        chart.getData().notifyDataChanged();
        chart.notifyDataSetChanged();
    }

    /**
     * Maps positions 0 to 6 onto labels 周一 to 周日; any other index yields an empty label.
     */
    private String weekdayName(int index) {
        String day = "";
        switch (index) {
            case 0:
                day = "周一";
                break;
            case 1:
                day = "周二";
                break;
            case 2:
                day = "周三";
                break;
            case 3:
                day = "周四";
                break;
            case 4:
                day = "周五";
                break;
            case 5:
                day = "周六";
                break;
            case 6:
                day = "周日";
                break;
        }
        return day;
    }

    /**
     * Builds the two week line sets; each entry's X position is its index in the reply list, so
     * the first element is labelled 周一 regardless of its content.
     */
    private void parseWeekData(){
        // An absent or empty list keeps that period's previous set and labels, or null if none was
        // ever parsed.
        if(twoWeekData.last_week !=null && twoWeekData.last_week.size()>0){
            ArrayList<Entry> values = new ArrayList<>();
            int pm25Value;
            lastWeekLabels.clear();
            for(int i=0; i< twoWeekData.last_week.size(); i++){
                pm25Value = parsePm25(twoWeekData.last_week.get(i).pm25);
                if(pm25Value>maxWeekPm25){
                    maxWeekPm25 = pm25Value;
                }
                // Entries beyond the seventh get empty labels from weekdayName.
                lastWeekLabels.add(weekdayName(i));
                values.add(new Entry(pm25Value, i));
            }
            lastWeekSet = new LineDataSet(values,"上周");
            styleDataSet(lastWeekSet,true);
        }
        if(twoWeekData.this_week !=null && twoWeekData.this_week.size()>0){
            ArrayList<Entry> values = new ArrayList<>();
            int pm25Value;
            thisWeekLabels.clear();
            for(int i=0; i< twoWeekData.this_week.size(); i++){
                pm25Value = parsePm25(twoWeekData.this_week.get(i).pm25);
                if(pm25Value>maxWeekPm25){
                    maxWeekPm25 = pm25Value;
                }
                thisWeekLabels.add(weekdayName(i));
                values.add(new Entry(pm25Value, i));
            }
            thisWeekSet = new LineDataSet(values,"本周");
            styleDataSet(thisWeekSet,false);
        }
    }

    private void parseMonthData(){
        // Unlike the week parser, a missing list for either month skips both sets; an empty list
        // only skips its own set.
        if(twoMonthData ==null || twoMonthData.last_month==null || twoMonthData.this_month==null) return;
        if(twoMonthData.last_month.size()>0){
            ArrayList<Entry> values = new ArrayList<>();
            int pm25Value;
            lastMonthLabels.clear();
            for(int i=0; i< twoMonthData.last_month.size(); i++){
                pm25Value = parsePm25(twoMonthData.last_month.get(i).pm25);
                if(pm25Value>maxMonthPm25){
                    maxMonthPm25 = pm25Value;
                }
                // Labels are 1-based positions, so entry 0 is labelled 1.
                lastMonthLabels.add((i+1)+"");
                values.add(new Entry(pm25Value, i));
            }
            lastMonthSet = new LineDataSet(values,"上月");
            styleDataSet(lastMonthSet,true);
        }
        if(twoMonthData.this_month.size()>0){
            ArrayList<Entry> values = new ArrayList<>();
            int pm25Value;
            thisMonthLabels.clear();
            for(int i=0;i< twoMonthData.this_month.size();i ++){
                pm25Value = parsePm25(twoMonthData.this_month.get(i).pm25);
                if(pm25Value>maxMonthPm25){
                    maxMonthPm25 = pm25Value;
                }
                thisMonthLabels.add((i+1)+"");
                values.add(new Entry(pm25Value, i));
            }
            thisMonthSet = new LineDataSet(values, "本月");
            styleDataSet(thisMonthSet,false);
        }
    }

    /**
     * 设置样式
     * @param last true 时使用上周/上月的灰色样式
     */
    private void styleDataSet(LineDataSet dataSet,boolean last){
        dataSet.setDrawValues(false);
        // Previous-period sets are gray with a white hole colour and current ones green; all other
        // settings match in both branches.
        if(last){
            dataSet.setColor(Color.GRAY);
            dataSet.setCircleColor(Color.GRAY);
            dataSet.setCircleColorHole(Color.WHITE);
            dataSet.setLineWidth(1.0f);
            dataSet.setValueTextSize(9.0f);
            dataSet.setDrawFilled(true);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleRadius(2.0f);
        }else{
            dataSet.setColor(Color.GREEN);
            dataSet.setCircleColor(Color.GREEN);
            dataSet.setCircleColorHole(Color.GREEN);
            dataSet.setLineWidth(1.0f);
            dataSet.setValueTextSize(9.0f);
            dataSet.setDrawFilled(true);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleRadius(2.0f);
        }
        // Fill below the line with a drawable on API 18+, otherwise with a transparent color
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Both sets share the same fill drawable, so only line and dot colours tell them
            // apart.
            dataSet.setFillDrawable(ContextCompat.getDrawable(getContext().getApplicationContext(),R.drawable.fade_light_green));
        }
        else {
            dataSet.setFillColor(Color.TRANSPARENT);
        }
    }

    private int parsePm25(String pm25){
        // The text is parsed as a double and truncated toward zero, so 35.8 becomes 35 and -0.5
        // becomes 0; null text throws NullPointerException and non-numeric text
        // NumberFormatException, ending the parse.
        double value = Double.parseDouble(pm25);
        return (int)value;
    }

    /**
     * 显示或隐藏同步提示，并设置提示文字
     */
    public void showSyncTip(boolean show, String msg){
        if(show){
            syncContainer.setVisibility(View.VISIBLE);
        }else{
            syncContainer.setVisibility(View.GONE);
        }
        // The message is set even when hiding, so the text is already in place the next time the
        // tip is shown.
        syncText.setText(msg);
    }
}
