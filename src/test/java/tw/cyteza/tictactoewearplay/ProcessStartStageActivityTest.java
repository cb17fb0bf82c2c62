/*
 * Robolectric tests that drive ProcessStartStageActivity only through its views, the way a player
 * would. start builds the board with an optional "player" extra. The helpers find cells by 1-based
 * number through CELLS, tap only enabled cells, count marks and read the msg line. Single-player
 * tests expect the computer to answer each tap with an X. Two-player tests alternate O and X taps,
 * and newGame resets the board between rounds.
 */
package tw.cyteza.tictactoewearplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcessStartStageActivityTest {
	/**
	 * The eight winning triples by cell number: three rows, three columns and two diagonals.
	 */
	private static final int[][] LINES = { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 }, { 1, 4, 7 }, { 2, 5, 8 }, { 3, 6, 9 },
			{ 1, 5, 9 }, { 3, 5, 7 } };
	/**
	 * Index number - 1 maps a cell number to its view id, so cell(1) is R.id.pos1.
	 */
	private static final int[] CELLS = { R.id.pos1, R.id.pos2, R.id.pos3, R.id.pos4, R.id.pos5, R.id.pos6, R.id.pos7,
			R.id.pos8, R.id.pos9 };
	private ProcessStartStageActivity board;

	// Starts the board as the menu does; player null starts it with no extras.
	private void start(Integer player) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessStartStageActivity.class);
		if (player != null) {
			intent.putExtra("player", player);
		}
		// setup() runs create, start and resume, so the views are ready; each call replaces board.
		board = Robolectric.buildActivity(ProcessStartStageActivity.class, intent).setup().get();
	}

	private Button cell(int number) {
		return (Button) board.findViewById(CELLS[number - 1]);
	}

	private void tap(int... numbers) {
		for (int number : numbers) {
			// performClick fires the listener even on a disabled view, so this check stops a test
			// from marking a cell the board has already locked.
			assertTrue("cell " + number + " is enabled", cell(number).isEnabled());
			cell(number).performClick();
		}
	}

	private void newGame() {
		board.findViewById(R.id.newgame).performClick();
	}

	private String msg() {
		return ((TextView) board.findViewById(R.id.msg)).getText().toString();
	}

	private int count(String mark) {
		int n = 0;
		for (int i = 1; i <= 9; i++) {
			// An unplayed cell shows its own number, such as "5", so it counts for neither mark.
			n += cell(i).getText().toString().equals(mark) ? 1 : 0;
		}
		return n;
	}

	private void assertAllDisabled() {
		for (int i = 1; i <= 9; i++) {
			assertFalse(cell(i).isEnabled());
		}
	}

	@Test
	public void computerAnswersThePlayersTap() {
		start(1);
		// In single-player mode the tap marks O in blue, and the computer then places exactly one
		// X, in red and disabled.
		tap(5);
		assertEquals("O", cell(5).getText().toString());
		assertEquals(Color.BLUE, cell(5).getCurrentTextColor());
		assertEquals(1, count("X"));
		for (int i = 1; i <= 9; i++) {
			if (cell(i).getText().toString().equals("X")) {
				assertEquals(Color.RED, cell(i).getCurrentTextColor());
				assertFalse(cell(i).isEnabled());
			}
		}
	}

	// Plays the first free cell each turn until the player has won twice and the computer once.
	// The computer's reply is partly random, so the games differ from run to run.
	@Test
	public void gamesEndInWinsThatScoreAndStopTheComputer() {
		start(1);
		int playerWins = 0, computerWins = 0;
		// The 200-game cap ends the loop if the random replies never give two player wins and one
		// computer win; the asserts after the loop then fail.
		for (int game = 0; game < 200 && (playerWins < 2 || computerWins < 1); game++) {
			// A draw leaves msg empty with all nine cells marked, so the mark count also ends the
			// game.
			while (msg().isEmpty() && count("O") + count("X") < 9) {
				int free = 1;
				while (!cell(free).isEnabled()) {
					free++;
				}
				int o = count("O"), x = count("X");
				tap(free);
				// A taken cell is never marked again, and the computer answers only an open game.
				assertEquals(o + 1, count("O"));
				// The computer skips its reply after a winning O or a full board; with o = 4 and x
				// = 4, the tap makes nine marks and X stays at 4.
				boolean over = msg().equals("Player Win") || count("O") + x == 9;
				assertEquals(over ? x : x + 1, count("X"));
			}
			if (msg().equals("Player Win")) {
				playerWins++;
				// The score adds up across games, so the second win shows "Player Score:20".
				assertEquals("Player Score:" + 10 * playerWins, ShadowToast.getTextOfLatestToast());
			} else if (msg().equals("Computer Win")) {
				computerWins++;
			}
			if (!msg().isEmpty()) {
				assertAllDisabled();
			}
			newGame();
		}
		assertTrue(playerWins >= 2);
		assertTrue(computerWins >= 1);
	}

	@Test
	public void computerBlocksAnOpenLineOfTwo() {
		start(1);
		tap(1);
		// The computer's first reply is random; 1 and 2 call for 3, 1 and 4 for 7.
		boolean row = cell(2).isEnabled() && cell(3).isEnabled();
		tap(row ? 2 : 4);
		assertEquals("X", cell(row ? 3 : 7).getText().toString());
	}

	@Test
	public void twoPlayersTakeTurnsUntilALine() {
		start(2);
		// O always moves first, so these taps put O on 1 and 2 and X on 4 and 5.
		tap(1, 4, 2, 5);
		assertEquals("O", cell(1).getText().toString());
		assertEquals("X", cell(4).getText().toString());
		assertEquals(Color.RED, cell(4).getCurrentTextColor());
		assertEquals(2, count("X"));
		assertEquals("", msg());
		tap(3);
		assertEquals("Player1 Win", msg());
		assertAllDisabled();
	}

	@Test
	public void everyLineWinsForEitherSide() {
		start(2);
		for (int[] line : LINES) {
			// The six cells off the line, in ascending order.
			int[] other = new int[6];
			for (int i = 1, n = 0; i <= 9; i++) {
				if (i != line[0] && i != line[1] && i != line[2]) {
					other[n++] = i;
				}
			}
			// X gets only two cells before O's third completes the line.
			tap(line[0], other[0], line[1], other[1], line[2]);
			assertEquals("Player1 Win", msg());
			newGame();
			// O's first two free cells and its last never form a line, for any of the eight.
			tap(other[0], line[0], other[1], line[1], other[5]);
			assertEquals("", msg());
			tap(line[2]);
			assertEquals("Player2 Win", msg());
			newGame();
		}
	}

	@Test
	public void newGameClearsTheBoard() {
		start(2);
		tap(1, 4, 2, 5, 3);
		newGame();
		for (int i = 1; i <= 9; i++) {
			// A cleared cell shows its number again in white and is enabled.
			assertEquals("" + i, cell(i).getText().toString());
			assertTrue(cell(i).isEnabled());
			assertEquals(Color.WHITE, cell(i).getCurrentTextColor());
		}
		assertEquals("", msg());
		// O opens the new game even though O also made the last move of the previous one.
		tap(9);
		assertEquals("O", cell(9).getText().toString());
	}

	@Test
	public void backReturnsToTheMenu() {
		start(1);
		board.findViewById(R.id.back).performClick();
		Intent menu = shadowOf(board).getNextStartedActivity();
		assertEquals(TicTacToeWearPlayWearActivity.class.getName(), menu.getComponent().getClassName());
		// Back starts the menu and also finishes the board.
		assertTrue(board.isFinishing());
	}

	@Test
	public void boardWithoutExtrasKeepsTheLastMode() {
		start(2);
		// This start carries no "player" extra. Tapping 5 gets no computer X and the next tap
		// marks X, so the board keeps two-player mode from the start above.
		start(null);
		tap(5);
		assertEquals(0, count("X"));
		tap(1);
		assertEquals("X", cell(1).getText().toString());
	}
}
