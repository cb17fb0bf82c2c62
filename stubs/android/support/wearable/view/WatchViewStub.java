/*
 * Stand-in for WatchViewStub of the wearable support library, which no registry here serves.
 * Once attached to its window it inflates roundLayout on a round screen, rectLayout otherwise,
 * and then calls its OnLayoutInflatedListener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {
	private final int rectLayout, roundLayout;
	private OnLayoutInflatedListener listener;

	public interface OnLayoutInflatedListener {
		void onLayoutInflated(WatchViewStub stub);
	}

	public WatchViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
		rectLayout = layoutAttr(attrs, "rectLayout");
		roundLayout = layoutAttr(attrs, "roundLayout");
	}

	// The attributes are the app's (stubs/res), whose R a library view can't import.
	private int layoutAttr(AttributeSet attrs, String name) {
		int attr = getResources().getIdentifier(name, "attr", getContext().getPackageName());
		TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { attr });
		int layout = a.getResourceId(0, 0);
		a.recycle();
		return layout;
	}

	public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			// This stub picks the layout from the configuration's isScreenRound once the view is
			// attached, unlike the library, which decides from the window insets.
			inflate(getContext(), getResources().getConfiguration().isScreenRound() ? roundLayout : rectLayout, this);
			if (listener != null) {
				listener.onLayoutInflated(this);
			}
		}
	}
}
