/*
 * One page of a five-page intro, chosen by the "position" argument. Positions 0 to 3 show an image
 * with the entry button hidden. Position 4 shows the last image and an entry button. That button
 * stores false under "first_open_key", sets result code 100 on the activity and finishes it.
 * onCreate reads the position before onCreateView calls bindViews, which relies on it.
 */
package com.quanera.app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quanera.app.R;
import com.quanera.app.util.SharePreferenceUtil;

public final class GuideFragment extends Fragment {
	private int position;

	public static GuideFragment newInstance(int position) {
		GuideFragment fragment = new GuideFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	private void bindViews(View view) {
		ImageView imageView = (ImageView) view.findViewById(R.id.guide_img_id);
		Button btnEntry = (Button) view
				.findViewById(R.id.begin_to_use);
		// A position outside 0 to 4 matches no case, leaving the image and button as the layout
		// defines them.
		switch (position) {
		case 0:
			imageView.setImageResource(R.drawable.s1);// 根据不同的位置，给界面添加不同的图片
			btnEntry.setVisibility(View.GONE);
			break;
		case 1:
			imageView.setImageResource(R.drawable.s2);
			btnEntry.setVisibility(View.GONE);
			break;
		case 2:
			imageView.setImageResource(R.drawable.s3);
			btnEntry.setVisibility(View.GONE);
			break;
		case 3:
			imageView.setImageResource(R.drawable.s4);
			btnEntry.setVisibility(View.GONE);
			break;
		case 4:
			imageView.setImageResource(R.drawable.s5);
			// 当我们页面来到第五个（因为数组是从0开始的）的时候，在当前页面添加一个按钮，来进入我们自己的app
			btnEntry.setVisibility(View.VISIBLE); // 设置这个按钮可见
			// 设置这个进入按钮的事件监听器
			btnEntry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The flag is written through the application context before the activity
					// finishes, so the write does not depend on the activity surviving.
					SharePreferenceUtil.getInstance().setBooleanValue(getActivity()
							.getApplicationContext(), "first_open_key", false);
					getActivity().setResult(100);
					getActivity().finish();
				}
			});
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments, which the system keeps when it re-creates the page.
		position = getArguments().getInt("position");
	}
}
