package com.quanera.app.ui.dialogFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.quanera.app.R;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.ui.adapters.ChooseRemoteDevAdapter;
import com.quanera.app.ui.base.BaseDialogFragment;
import com.quanera.app.ui.views.ScrollListView;
import com.quanera.app.util.DialogFactory;
import com.quanera.app.util.ListViewUtil;

/**
 * Dialog for user to choose a remote device from a list.
 */
public class ChooseRemoteDevDialog extends BaseDialogFragment {
	public static final String TAG = ChooseRemoteDevDialog.class.getSimpleName();
	
	private ImageButton backButton;
	private ScrollListView devicesListView;
	private ChooseRemoteDevAdapter adapter;
	
	private APIDeviceList deviceList;
	private ChooseDeviceListener listener;
	private boolean dismissOnSelect = true;//after choose Dev, dismiss the dialog.
	
	public static ChooseRemoteDevDialog newInstance() {
		return new ChooseRemoteDevDialog();
	}
	
	/**
	 * If the first call throws, the dialog is removed by looking up TAG in the activity's fragment
	 * manager. That fallback only finds it if it was shown under TAG.
	 */
	private void dismissSafely() {
		try {
			dismiss();
		} catch (Exception e) {
			//fall back to dismissing the dialog by its tag.
			DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choose_account_listview, container, true);
		backButton = (ImageButton) view.findViewById(R.id.chooseDialog_backBtn);
		devicesListView = (ScrollListView) view.findViewById(R.id.accounts_listview);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			// Re-created by the system: the list comes back from the saved state, and the listener
			// is the fragment setListener made the target.
			deviceList = (APIDeviceList) savedInstanceState.getSerializable("deviceList");
			listener = (ChooseDeviceListener) getTargetFragment();
		}
		adapter = new ChooseRemoteDevAdapter(getActivity());
		devicesListView.setAdapter(adapter);
		devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// With no listener set, a tap does nothing and the dialog stays open.
	    		// dismissOnSelect is checked only after the listener has been given the device.
	    		if (listener != null) {
	    			listener.onDeviceChosen( adapter.getDevice(position) );
	    			if (dismissOnSelect) dismissSafely();
	    		}
	    	}
		});
		// setDeviceList must be called before the dialog is shown, because the list is read here
		// when the view is created.
		adapter.setDevices(deviceList.user_devicelist);
		// This runs after setDevices so the height is measured from the rows just loaded.
		ListViewUtil.setListViewHeightBasedOnChildren(devicesListView, 5);
		// Back-button taps go to onClick below.
		backButton.setOnClickListener(this);
		
	}
	
	public void setDeviceList(APIDeviceList deviceList) {
		this.deviceList = deviceList;
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("deviceList", deviceList);
	}

	public void setListener(ChooseDeviceListener listener) {
		this.listener = listener;
		if (listener instanceof Fragment) {
			setTargetFragment((Fragment) listener, 0);
		}
	}

	/**
	 * <p>Callback interface for the device chosen in this dialog.</p>
	 * */
	public interface ChooseDeviceListener {
		/**
		 * Called when user chooses a device from the list.
		 * @param device the device user chose
		 */
		void onDeviceChosen(BeadDevice device);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		//close btn
		case R.id.chooseDialog_backBtn:
			dismissSafely();
			break;
		}
	}
}
