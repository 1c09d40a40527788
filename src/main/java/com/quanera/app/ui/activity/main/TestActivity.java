/*
 * Shows a horizontal RecyclerView of assessment items built from a fixed number sequence. onCreate
 * inflates and binds the view, creates the adapter, then fills it, so the adapter exists before
 * items are handed over.
 */
package com.quanera.app.ui.activity.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.ui.adapters.HealthAssessAdapter;
import com.quanera.app.ui.base.BaseActivity;

import java.util.ArrayList;

public class TestActivity extends BaseActivity{

    RecyclerView recyclerView;

    private HealthAssessAdapter adapter;
    private ArrayList<AssessmentItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_assessment_layout_test);
        ButterKnife.inject(this);
        initRecyclerView();
        loadItems();
    }

    private void initRecyclerView(){
        // Horizontal, not reversed: items run left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HealthAssessAdapter();
        adapter.setContext(this, getApplicationContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Counts 10, 30, 50, 70, 90, flipping the sign each step starting with negative, giving five
     * items: -10, 30, -50, 70, -90, each named with its own value. The loop stops when i reaches
     * 110. Items append to the same list, so a second call adds five more.
     */
    public void loadItems(){
        int i = 10;
        boolean nextPositive = false;
        while(i < 100){
            AssessmentItem item = new AssessmentItem();
            if(nextPositive == false){
                nextPositive = true;
                item.value = -i;
            }else{
                nextPositive = false;
                item.value = i;
            }
            item.name = String.valueOf(item.value);
            i += 20;
            items.add(item);
        }
        adapter.setItems(items);
    }
}
