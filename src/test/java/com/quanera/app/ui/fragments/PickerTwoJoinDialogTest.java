package com.quanera.app.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.quanera.app.R;
import com.quanera.app.util.DialogFactory;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The one-check purifier choice: the model wheel follows the brand wheel, as OneCheckActivity
 * fills and shows the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTwoJoinDialogTest {

    @Test
    public void modelWheelFollowsTheBrandAndOkReportsThePair() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final String[] chosen = new String[3];
        HashMap<String, ArrayList<String>> models = new HashMap<>();
        models.put("A", new ArrayList<>(Arrays.asList("a1", "a2")));
        models.put("B", new ArrayList<>(Arrays.asList("b1", "b2", "b3")));

        PickerTwoJoinDialog picker = PickerTwoJoinDialog.newInstance();
        picker.setContext(activity.getApplicationContext());
        picker.setExtraValue("0");
        picker.setListener(new PickerTwoJoinDialog.PickerDialogListener() {
            @Override
            public void onBrandSelected(String first, String second, String extraValue) {
                chosen[0] = first;
                chosen[1] = second;
                chosen[2] = extraValue;
            }
        });
        picker.setItems("B", new ArrayList<>(Arrays.asList("A", "B")));
        picker.setItems("b2", models);
        DialogFactory.showDialogFragment(activity.getSupportFragmentManager(), picker, PickerTwoJoinDialog.TAG);
        activity.getSupportFragmentManager().executePendingTransactions();

        // It opens on the stored brand and model.
        WheelView brands = (WheelView) picker.getView().findViewById(R.id.id_value1_id);
        WheelView modelWheel = (WheelView) picker.getView().findViewById(R.id.id_value2_id);
        assertEquals(1, brands.getCurrentPosition());
        assertEquals(1, modelWheel.getCurrentPosition());

        brands.setSelection(0);
        assertEquals("a1", modelWheel.getAdapter().getItem(modelWheel.getCurrentPosition()));
        modelWheel.setSelection(1);
        picker.getView().findViewById(R.id.picker_ok).performClick();

        assertEquals(Arrays.asList("A", "a2", "0"), Arrays.asList(chosen));
    }
}
