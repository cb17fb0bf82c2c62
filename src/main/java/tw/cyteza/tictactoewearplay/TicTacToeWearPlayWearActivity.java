/*
 * Shows the mode menu as a WearableListView filled from the modeSelect string array. The adapter
 * tags each row view with its position, and onClick switches on that tag. Row 0 starts the game
 * with "player" set to 1 and row 1 with 2, while row 2 posts an exit notification and closes the
 * menu. Starting a game finishes the menu, and the game's back button opens a new one.
 */
package tw.cyteza.tictactoewearplay;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TicTacToeWearPlayWearActivity extends Activity implements WearableListView.ClickListener {
	private String[] modeSelect;
	private int player;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tic_tac_toe_wear_play_wear);
		WearableListView wearable_listView = findViewById(R.id.wearable_list);
		modeSelect = getResources().getStringArray(R.array.modeSelect);
		wearable_listView.setAdapter(new MyListViewAdapter(this, modeSelect));
		wearable_listView.setClickListener(this);
	}

	@Override
	public void onClick(WearableListView.ViewHolder v) {
		// Tags are set in onBindViewHolder, so the tag is the row's adapter position.
		Integer tag = (Integer)v.itemView.getTag();
		switch (tag) {
		case 0:
			player = 1;
			gameActivate();
			break;
		case 1:
			player = 2;
			gameActivate();
			break;
		case 2:
			showNotification();
			finish();
			break;
		// Any further rows in the array do nothing when tapped.
		default:
			break;
		}
	}

	@Override
	public void onTopEmptyRegionClick() {}
	
	/**
	 * Passes the chosen mode under "player", the key ProcessStartStageActivity reads in its layout
	 * callback, and finishes the menu.
	 */
	private void gameActivate() {
		bundle = new Bundle();
		bundle.putInt("player", player);
		Intent intent = new Intent(this, ProcessStartStageActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Posts under the fixed id 100, so a repeated exit replaces the earlier notification instead
	 * of stacking; auto-cancel removes it when tapped.
	 */
	private void showNotification() {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
		Notification.Builder builder = new Notification.Builder(this);
		Bitmap largeIcon= BitmapFactory.decodeResource(this.getResources(), R.drawable.redhouse);
		builder.setSmallIcon(R.drawable.tictactoe2015v1)
			   .setLargeIcon(largeIcon)
			   .setContentTitle("Game Exit")
			   .setContentText("See You Again")
			   .setAutoCancel(true);
		Notification notification = builder.build();
		notificationManager.notify(100, notification);
	}
	
	private static final class MyListViewAdapter extends WearableListView.Adapter {
		private String[] mode;
		private final LayoutInflater mInflater;

		public MyListViewAdapter(Context context, String[] modeSelect) {
			mInflater = LayoutInflater.from(context);
			mode = modeSelect;
		}

		@Override
		public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemViewHolder(mInflater.inflate(R.layout.customlistitem, null));
		}

		@Override
		public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
			((ItemViewHolder) holder).textView.setText(mode[position]);
			// Stores the position as the row's tag, which onClick reads back to choose the action.
			holder.itemView.setTag(position);
		}

		@Override
		public int getItemCount() {
			return mode.length;
		}

		public static class ItemViewHolder extends WearableListView.ViewHolder {
			private TextView textView;
			public ItemViewHolder(View itemView) {
				super(itemView);
				textView = itemView.findViewById(R.id.name);
			}
		}
	}
}
