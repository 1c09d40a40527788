/*
 * Searches points of interest as the user types an address, lists the matches and reports the
 * chosen one through EventBus. Each text change whose trimmed input is not blank calls
 * searchAddress, which starts an asynchronous PoiSearch unless the searching flag shows one is
 * already running. onPoiSearched clears that flag and searches again if the input changed
 * meanwhile. It shows a result only when its query equals the latest poiQuery, keeping poiItems
 * and the adapter in step. Picking a row posts event 19201 with that item and finishes; cancelling
 * posts 19202 with 0 and finishes.
 */
package com.quanera.app.ui.activity.publish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quanera.app.R;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.ui.adapters.PoiAddressAdapter;
import com.quanera.app.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements TextWatcher,
        PoiSearch.OnPoiSearchListener {

    TextView titleView;

    EditText addressInput;

    ImageButton cleanButton;

    ListView listView;

    TextView promptView;

    private PoiAddressAdapter addressAdapter;

    private PoiSearch.Query poiQuery;

    private List<PoiItem> poiItems;

    private boolean searching = false;

    @Override
    public void initViews() {

    }

    void clearInput() {
        if (!TextUtils.isEmpty(addressInput.getText())) {
            addressInput.setText("");
            // Setting empty text also fires afterTextChanged, which hides the clear button as
            // well.
            cleanButton.setVisibility(View.GONE);
        }
    }

    void cancel() {
        finishWithResult(false);
    }


    void selectPoi(int position) {
        // The size check guards the index: with 3 items, position 2 passes since 3 >= 3, while
        // position 3 shows the toast and keeps the screen open.
        if (poiItems != null && poiItems.size() >= position + 1) {

            EventBus.getDefault().post(GLEventFactory.create(19201, poiItems.get(position)));

            finishWithResult(true);
        } else {
            showToast("poiItems is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_address);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        titleView.setText("地址选择");
        addressInput.addTextChangedListener(this);
        addressAdapter = new PoiAddressAdapter(this);
        listView.setAdapter(addressAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String searchKey = s.toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            searchAddress(searchKey);

        } else {
            // Blank input swaps in an empty list, so the list clears and a later selectPoi finds
            // nothing to pick.
            poiItems = new ArrayList<>();
            addressAdapter.setPoiItems(poiItems);
            addressAdapter.notifyDataSetChanged();
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("暂无数据");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            cleanButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.GONE);
        }
    }

    public void searchAddress(String query) {
        // Only one search runs at a time; text typed meanwhile is not searched here but is picked
        // up when onPoiSearched compares the input with poiQuery.
        if (!searching) {
            searching = true;
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("获取地址中...");
            // Type and city are passed empty; the query asks for the first page of at most 10
            // items.
            poiQuery = new PoiSearch.Query(query, "", "");
            poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
            poiQuery.setPageNum(0);// 设置查第一页
            PoiSearch poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        searching = false;
        // 搜索期间输入的文字在此补搜，旧文字的结果随之作废
        String searchKey = addressInput.getText().toString().trim();
        // Example: a search for "ab" is pending when the input becomes "abc"; on return the keys
        // differ, so "abc" is searched. That replaces poiQuery before the check below, so the "ab"
        // result then fails the equals test and is dropped.
        if (!TextUtils.isEmpty(searchKey) && !searchKey.equals(poiQuery.getQueryString())) {
            searchAddress(searchKey);
        }
        if (poiResult != null && poiResult.getQuery() != null) {
            // 取得第一页的poiitem数据，页数从数字0开始
            if (poiResult.getQuery().equals(poiQuery)) {
                poiItems = poiResult.getPois();
                if (poiItems == null) {
                    addressAdapter.setPoiItems(poiItems);
                    addressAdapter.notifyDataSetChanged();

                    if (addressAdapter == null || addressAdapter.getCount() == 0 || TextUtils.isEmpty(addressInput.getText())) {
                        promptView.setVisibility(View.VISIBLE);
                        promptView.setText("暂无数据");
                    } else {
                        promptView.setVisibility(View.GONE);
                    }

                } else {
                    promptView.setVisibility(View.GONE);
                    addressAdapter.setPoiItems(poiItems);
                    addressAdapter.notifyDataSetChanged();
                }

            }
        } else {
            // With no usable result, the prompt follows what the list already shows.
            if (addressAdapter == null || addressAdapter.getCount() == 0) {
                promptView.setVisibility(View.VISIBLE);
                promptView.setText("暂无数据");
            } else {
                promptView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    private void finishWithResult(boolean result) {

        // Only cancel posts event 19202; a selection has already posted 19201 in selectPoi before
        // arriving here.
        if (!result) {
            EventBus.getDefault().post(GLEventFactory.create(19202, 0));
        }
        finish();
    }

}
