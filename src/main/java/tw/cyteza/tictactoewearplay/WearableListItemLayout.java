/*
 * Lays out one menu row and restyles it as the WearableListView moves rows toward or away from the
 * center. The centered row gets full text alpha and a blue circle, while the others are dimmed
 * with a grey circle. The colours and alphas are read once from resources when the row is built,
 * and onFinishInflate looks up the circle and label that the two callbacks then change.
 */
package tw.cyteza.tictactoewearplay;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {
	private ImageView circleImage;
	private TextView textViewName;
	/**
	 * Alpha resources hold percentages, e.g. 40 becomes 0.4f.
	 */
	private final float inactive_text_alpha = getResources().getInteger(R.integer.inactive_text_alpha) / 100f;
	private final float active_text_alpha = getResources().getInteger(R.integer.active_text_alpha) / 100f;
	private final int inactiveCircleColor = getResources().getColor(R.color.grey);
	private final int activeCircleColor = getResources().getColor(R.color.blue);
	
	public WearableListItemLayout(Context context) {
		// The shorter constructors chain into the three-argument one with no attributes and a
		// default style of 0.
		this(context, null);
	}
	public WearableListItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		circleImage = findViewById(R.id.circle);
		// Rows inflate the same drawable, which shares its state until mutated: each row colours its own.
		circleImage.getDrawable().mutate();
		textViewName = findViewById(R.id.name);
	}

	@Override
	public void onCenterPosition(boolean animate) {
		// The circle must be a GradientDrawable for the casts in these callbacks to succeed.
		textViewName.setAlpha(active_text_alpha);
		((GradientDrawable) circleImage.getDrawable()).setColor(activeCircleColor);
	}

	@Override
	public void onNonCenterPosition(boolean animate) {
		((GradientDrawable) circleImage.getDrawable()).setColor(inactiveCircleColor);
		textViewName.setAlpha(inactive_text_alpha);
	}
}
