/*
 * Robolectric tests that open the menu activity through the package's launch intent and then
 * inspect the rows under wearable_list. launch returns the container of the rows, which is the
 * list's first child. tapRow clicks one row, checks that the menu finishes, and returns the intent
 * the menu started. The tests compare row text with R.array.modeSelect, check the highlight of the
 * centred row, check the "player" extra each mode sends, and check the exit notification posted
 * with id 100.
 */
package tw.cyteza.tictactoewearplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeWearPlayWearActivityTest {
	private TicTacToeWearPlayWearActivity menu;

	// Starts the menu as the launcher does, from the manifest's launcher activity.
	private ViewGroup launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest makes this activity the launcher entry.
		assertEquals(TicTacToeWearPlayWearActivity.class.getName(), intent.getComponent().getClassName());
		menu = Robolectric.buildActivity(TicTacToeWearPlayWearActivity.class, intent).setup().get();
		return (ViewGroup) ((ViewGroup) menu.findViewById(R.id.wearable_list)).getChildAt(0);
	}

	private Intent tapRow(int position) {
		launch().getChildAt(position).performClick();
		assertTrue(menu.isFinishing());
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuShowsOneRowPerMode() {
		ViewGroup rows = launch();
		String[] modes = menu.getResources().getStringArray(R.array.modeSelect);
		// One row per mode: row 0 starts single player, row 1 starts two players and row 2 exits.
		assertEquals(3, rows.getChildCount());
		for (int i = 0; i < modes.length; i++) {
			View row = rows.getChildAt(i);
			assertTrue(row instanceof WearableListItemLayout);
			assertEquals(modes[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
		}
	}

	@Test
	@Config(qualifiers = "w160dp-h160dp-mdpi")
	public void rowNearestTheCentreIsHighlighted() {
		ViewGroup rows = launch();
		View list = menu.findViewById(R.id.wearable_list);
		assertHighlighted(rows, 0);
		// The largest scroll offset is the content height minus the visible height, which puts the
		// last row nearest the centre.
		list.scrollTo(0, rows.getHeight() - list.getHeight());
		assertHighlighted(rows, 2);
	}

	private void assertHighlighted(ViewGroup rows, int centred) {
		int blue = menu.getResources().getColor(R.color.blue), grey = menu.getResources().getColor(R.color.grey);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			GradientDrawable circle = (GradientDrawable) ((ImageView) row.findViewById(R.id.circle)).getDrawable();
			// The centred row shows its name at full alpha with a blue circle; every other row
			// shows 0.4 alpha with a grey circle.
			assertEquals(i == centred ? 1f : 0.4f, row.findViewById(R.id.name).getAlpha(), 0.001f);
			assertEquals(i == centred ? blue : grey, circle.getColor().getDefaultColor());
		}
	}

	@Test
	public void singlePlayerStartsTheBoardWithOnePlayer() {
		Intent board = tapRow(0);
		assertEquals(ProcessStartStageActivity.class.getName(), board.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the check.
		assertEquals(1, board.getIntExtra("player", 0));
	}

	@Test
	public void twoPlayersStartsTheBoardWithTwoPlayers() {
		Intent board = tapRow(1);
		assertEquals(ProcessStartStageActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(2, board.getIntExtra("player", 0));
	}

	@Test
	public void exitPostsTheGoodbyeNotification() {
		// Tapping the exit row still finishes the menu, but the returned intent goes unused here.
		tapRow(2);
		NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(100);
		assertEquals("Game Exit", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("See You Again", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.tictactoe2015v1, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
	}
}
