/*
 * Stand-in for WearableListView of the wearable support library, which no registry here serves.
 * A vertical ScrollView with one row per adapter item; a tapped row goes to the ClickListener, and
 * after layout and on scrolling the row nearest the vertical centre is told it is centred.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class WearableListView extends ScrollView {
	private final LinearLayout rows;
	private ClickListener clickListener;

	public WearableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setAdapter(Adapter adapter) {
		rows.removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Every item gets its view created and bound at once, and views are never recycled,
			// unlike the library's RecyclerView-based list.
			final ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
			adapter.onBindViewHolder(holder, i);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onClick(holder);
					}
				}
			});
			rows.addView(holder.itemView);
		}
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		notifyCenter();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		notifyCenter();
	}

	private void notifyCenter() {
		int center = getScrollY() + getHeight() / 2;
		View nearest = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (nearest == null || distance(row, center) < distance(nearest, center)) {
				nearest = row;
			}
		}
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (row instanceof OnCenterProximityListener) {
				if (row == nearest) {
					((OnCenterProximityListener) row).onCenterPosition(false);
				} else {
					((OnCenterProximityListener) row).onNonCenterPosition(false);
				}
			}
		}
	}

	private static int distance(View row, int center) {
		return Math.abs((row.getTop() + row.getBottom()) / 2 - center);
	}

	public static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public static abstract class Adapter {
		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public abstract int getItemCount();
	}

	public interface ClickListener {
		void onClick(ViewHolder v);

		/**
		 * This stub never calls this method; the library calls it when the user taps the empty
		 * region above the first item.
		 */
		void onTopEmptyRegionClick();
	}

	public interface OnCenterProximityListener {
		void onCenterPosition(boolean animate);

		void onNonCenterPosition(boolean animate);
	}
}
