package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Stand-in for the WheelView library's (com.wx.wheelview) WheelView, which no registry serves,
 * written from the pickers that call it. A ListView three rows high: the middle row holds the
 * selection, one hidden padding row of the adapter sits above the first item and below the last.
 * Scrolling snaps to the row nearest the middle and selects it; setSelection(i) selects data item i.
 */
public class WheelView extends ListView {

	/** Common draws a line above and below the middle row. */
	public enum Skin {
		None, Common
	}

	/** Colours of the background and of the texts, and the text sizes (sp). */
	public static class WheelViewStyle {
		public int backgroundColor = Color.TRANSPARENT;
		public int textColor = Color.GRAY;
		public int selectedTextColor = Color.BLACK;
		public int textSize = 16;
		public int selectedTextSize = 18;
	}

	public interface OnWheelItemSelectedListener {
		void onItemSelected(int position, Object item);
	}

	/** Rows shown; the adapter pads with wheelSize / 2 hidden rows on each side. */
	private final int wheelSize = 3;
	private BaseWheelAdapter wheelAdapter;
	private List<?> data;
	private int currentPosition = 0;
	private Skin skin = Skin.None;
	private WheelViewStyle style = new WheelViewStyle();
	private OnWheelItemSelectedListener selectedListener;
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
					View first = getChildAt(0);
					int position = getFirstVisiblePosition();
					if (-first.getTop() > first.getHeight() / 2) {
						position++;
					}
					setSelection(position);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setWheelAdapter(BaseWheelAdapter adapter) {
		wheelAdapter = adapter;
		adapter.setWheelSize(wheelSize);
		setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	public void setWheelData(List data) {
		this.data = data;
		wheelAdapter.setData(data);
		if (data == null || currentPosition >= data.size()) {
			currentPosition = 0;
		}
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
		invalidate();
	}

	public void setStyle(WheelViewStyle style) {
		this.style = style;
		setBackgroundColor(style.backgroundColor);
		requestLayout();
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
		selectedListener = listener;
	}

	/**
	 * The data index of the selected item.
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Selects data item position (clamped to the data) and scrolls it to the middle row. The
	 * listener hears of it when the selection changes.
	 */
	@Override
	public void setSelection(int position) {
		int size = data == null ? 0 : data.size();
		position = Math.max(0, Math.min(position, size - 1));
		boolean changed = position != currentPosition;
		currentPosition = position;
		// Row position + wheelSize / 2 shows the item; with it in the middle, row position is on top.
		super.setSelection(position);
		if (changed && selectedListener != null) {
			selectedListener.onItemSelected(position, data.get(position));
		}
	}

	private int rowHeight() {
		return (int) (style.selectedTextSize * 2 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Gives a row of data item dataPosition its fixed height, and the look of the selected item or
	 * of the others. The adapter calls it for each row it binds; the shown rows get it again when
	 * the selection moves.
	 */
	public void styleRow(TextView row, int dataPosition) {
		boolean selected = dataPosition == currentPosition;
		row.setHeight(rowHeight());
		row.setTextColor(selected ? style.selectedTextColor : style.textColor);
		row.setTextSize(selected ? style.selectedTextSize : style.textSize);
	}

	private void styleRows() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TextView) {
				styleRow((TextView) getChildAt(i), getFirstVisiblePosition() + i - wheelSize / 2);
			}
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		styleRows();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), rowHeight() * wheelSize);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (skin == Skin.Common) {
			linePaint.setColor(style.textColor);
			int top = rowHeight() * (wheelSize / 2);
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + rowHeight(), getWidth(), top + rowHeight(), linePaint);
		}
	}
}
