/*
 * Runs one tic-tac-toe board on a Wear screen, either against the computer or between two people
 * sharing the watch, with the mode read from the "player" extra. All wiring happens once the watch
 * stub inflates. Each cell button's click goes through playMove, which marks the cell, records it
 * in the player or comAI set and calls checkWinner. In single-player mode playMove then lets
 * activateComAI place an X, so each tap yields two moves. The sets, count, flagWin and flagTurn
 * are shared game state that the new-game button resets, and the back button returns to the mode
 * menu.
 */
package tw.cyteza.tictactoewearplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.TreeSet;

public class ProcessStartStageActivity extends Activity {
	/**
	 * Static, so it survives across instances of this activity: if the activity starts without
	 * extras, the mode from the previous game is reused. 1 means against the computer and 2 means
	 * two people.
	 */
	private static int gamePlayerNumber = 1;
	private Bundle bundle;
	/**
	 * Cell buttons; index i is cell number i+1, the number stored in player and comAI.
	 */
	private Button[] posi = new Button[9];
	private Button newgame, back;
	private TextView msg;
	/**
	 * Selects the computer's strategy in activateComAI: 0 picks randomly, 1 uses the shorter
	 * blocking table, and any other value uses the longer one.
	 */
	private static int level = 2;
	/**
	 * Cell numbers 1 to 9 held by O (player) and X (comAI); checkWinner and the computer's table
	 * read only these sets, not the button labels.
	 */
	private TreeSet<Integer> player = new TreeSet<Integer>(), comAI = new TreeSet<Integer>();
	/**
	 * Two-player turn marker: false means O moves next, so O always opens a game.
	 */
	private boolean flagTurn = false;
	/**
	 * Holds each tapped cell's own number at its index, e.g. tapping cell 4 sets numberValue[3] to
	 * 4.
	 */
	private int[] numberValue = new int[9];
	private boolean flagWin = false;
	/**
	 * Moves made in single-player mode, counting both O and X; it stops the computer once the
	 * board is full. Two-player moves do not change it.
	 */
	private int count = 0;
	private int fontSize = 20; // the size of device click letter
	/**
	 * Added to on each single-player win and not cleared by a new game, so it accumulates while
	 * this activity lives.
	 */
	private int score = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_start_stage);
		final WatchViewStub stub = findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				// Views exist only after the stub inflates its round or square layout, so all
				// lookups and listeners are set up here rather than directly in onCreate.
				bundle = getIntent().getExtras();
				if (bundle != null) {
					gamePlayerNumber = bundle.getInt("player");
				}
				// the layOut setting: set the layOut id
				posi[0] = stub.findViewById(R.id.pos1);
				posi[1] = stub.findViewById(R.id.pos2);
				posi[2] = stub.findViewById(R.id.pos3);
				posi[3] = stub.findViewById(R.id.pos4);
				posi[4] = stub.findViewById(R.id.pos5);
				posi[5] = stub.findViewById(R.id.pos6);
				posi[6] = stub.findViewById(R.id.pos7);
				posi[7] = stub.findViewById(R.id.pos8);
				posi[8] = stub.findViewById(R.id.pos9);
				// the newgame button resets the board
				newgame = stub.findViewById(R.id.newgame);
				back = stub.findViewById(R.id.back);
				msg = stub.findViewById(R.id.msg);
				newgame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Restores each cell's digit label, which setPositionInfo parses to learn
						// the cell number; Integer.parseInt cannot read an O or X label.
						for (int i = 0; i < posi.length; i++) {
							posi[i].setText(""+(i+1));
							posi[i].setEnabled(true);
							posi[i].setTextColor(Color.WHITE);
							player = new TreeSet<Integer>();
							comAI = new TreeSet<Integer>();
							count = 0;
							flagTurn = false;
							msg.setText("");
							flagWin = false;
							numberValue = new int[9];
						}
					}
				});
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Returns to the mode menu and finishes this activity so the game is not
						// kept on the back stack.
						Intent intent = new Intent(ProcessStartStageActivity.this, TicTacToeWearPlayWearActivity.class);
						startActivity(intent);
						finish();
					}
				});
				for (int j = 0; j < posi.length; j++) {
					setPositionInfo(posi[j]);
				}
			}
		});
	}
	
	/**
	 * Makes a tapped cell report its own number: the label is parsed, e.g. "5" gives 5, which is
	 * stored at numberValue[4] and passed to playMove. Disabling the button afterwards keeps a
	 * cell from being played twice and keeps its O or X label from reaching the parse.
	 */
	private void setPositionInfo(final Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.parseInt(button.getText().toString());
				numberValue[(num-1)] = num;
				playMove(button, numberValue[num-1]);
				button.setEnabled(false);
			}
		});
	}

	/**
	 * Places the computer's X unless a win has already been recorded, then checks for a win and
	 * counts the move.
	 */
	private void activateComAI() {
		int buttonPos;
		if (!flagWin) {
			// Picks a free cell. Each table entry blocks a line: player holding 1 and 2 gives
			// index 2, which is cell 3. A taken choice is swapped for a random one and the loop
			// repeats until the cell is free. It ends because playMove calls this only while
			// count < 9.
			do {
				// Level 0 has no break, so only the while condition retries a taken cell.
				if (level == 0) {
					buttonPos = (int)(Math.random()*9);
				} else if (level == 1) {
					// Pairs are tested in order and the first match decides, so when several lines
					// are threatened only the earliest listed one is blocked.
					if (player.contains(1) && player.contains(2)) {
						buttonPos = 2;
					} else if (player.contains(1) && player.contains(4)) {
						buttonPos = 6;
					} else if (player.contains(1) && player.contains(5)) {
						buttonPos = 8;
					} else if (player.contains(2) && player.contains(3)) {
						buttonPos = 0;
					} else if (player.contains(2) && player.contains(8)) {
						buttonPos = 4;
					} else if (player.contains(3) && player.contains(1)) {
						buttonPos = 1;
					} else if (player.contains(4) && player.contains(5)) {
						buttonPos = 5;
					} else if (player.contains(4) && player.contains(6)) {
						buttonPos = 4;
					} else if (player.contains(5) && player.contains(6)) {
						buttonPos = 3;
					} else if (player.contains(5) && player.contains(8)) {
						buttonPos = 1;
					} else if (player.contains(6) && player.contains(9)) {
						buttonPos = 2;
					}  else if (player.contains(7) && player.contains(4)) {
						buttonPos = 0;
					} else if (player.contains(7) && player.contains(8)) {
						buttonPos = 8;
					} else if (player.contains(7) && player.contains(5)) {
						buttonPos = 2;
					} else if (player.contains(8) && player.contains(9)) {
						buttonPos = 6;
					} else if (player.contains(9) && player.contains(5)) {
						buttonPos = 0;
					} else {
						buttonPos = (int)(Math.random()*9);
					}
					if (player.contains(buttonPos+1) || comAI.contains(buttonPos+1)) {
						buttonPos = (int)(Math.random()*9);
					} else {
						break;
					}
				} else {
					// The longer table also blocks lines that level 1 leaves out, such as 1-7
					// (answered with cell 4) and 3-5 (answered with cell 7).
					if (player.contains(1) && player.contains(2)) {
						buttonPos = 2;
					} else if (player.contains(1) && player.contains(4)) {
						buttonPos = 6;
					} else if (player.contains(1) && player.contains(5)) {
						buttonPos = 8;
					} else if (player.contains(1) && player.contains(7)) {
						buttonPos = 3;
					} else if (player.contains(2) && player.contains(3)) {
						buttonPos = 0;
					} else if (player.contains(2) && player.contains(5)) {
						buttonPos = 7;
					} else if (player.contains(2) && player.contains(8)) {
						buttonPos = 4;
					} else if (player.contains(3) && player.contains(1)) {
						buttonPos = 1;
					} else if (player.contains(3) && player.contains(5)) {
						buttonPos = 6;
					} else if (player.contains(3) && player.contains(6)) {
						buttonPos = 8;
					} else if (player.contains(4) && player.contains(5)) {
						buttonPos = 5;
					} else if (player.contains(4) && player.contains(6)) {
						buttonPos = 4;
					} else if (player.contains(5) && player.contains(6)) {
						buttonPos = 3;
					} else if (player.contains(5) && player.contains(7)) {
						buttonPos = 2;
					} else if (player.contains(5) && player.contains(8)) {
						buttonPos = 1;
					} else if (player.contains(6) && player.contains(9)) {
						buttonPos = 2;
					} else if (player.contains(7) && player.contains(4)) {
						buttonPos = 0;
					} else if (player.contains(7) && player.contains(5)) {
						buttonPos = 2;
					} else if (player.contains(7) && player.contains(9)) {
						buttonPos = 7;
					} else if (player.contains(7) && player.contains(8)) {
						buttonPos = 8;
					} else if (player.contains(8) && player.contains(9)) {
						buttonPos = 6;
					} else if (player.contains(9) && player.contains(1)) {
						buttonPos = 4;
					} else if (player.contains(9) && player.contains(5)) {
						buttonPos = 0;
					} else {
						buttonPos = (int)(Math.random()*9);
					}
					if (player.contains(buttonPos+1) || comAI.contains(buttonPos+1)) {
						buttonPos = (int)(Math.random()*9);
					} else {
						break;
					}
				}
			} while (player.contains(buttonPos+1) || comAI.contains(buttonPos+1));
			// Marks the chosen cell; checkWinner runs before the colour and count update, so a
			// winning X still gets its styling and is counted.
			posi[buttonPos].setText("X");
			posi[buttonPos].setEnabled(false);
			comAI.add(buttonPos+1);
			checkWinner();
			posi[buttonPos].setTextColor(Color.RED);
			posi[buttonPos].setTextSize(fontSize);
			count++;
		}
	}

	/**
	 * Marks a tapped cell for whichever side moves now. In mode 1 the tap is always O; with no
	 * win, the fifth O brings count to 9 alongside the computer's four X, so activateComAI is
	 * skipped on the full board. In mode 2 flagTurn alternates O and X and count is not used.
	 */
	private void playMove(Button button, int number) {
		if (gamePlayerNumber == 1) {
			button.setText("O");
			player.add(number);
			checkWinner();
			button.setTextColor(Color.BLUE);
			button.setTextSize(fontSize);
			count++;
			if (count < 9) {
				// A win just recorded by checkWinner sets flagWin, which makes activateComAI
				// return without a move.
				activateComAI();  // activate the computer model
			}
		}
		if (gamePlayerNumber == 2) {
			if (flagTurn) {
				button.setText("X");
				comAI.add(number);
				checkWinner();
				button.setTextColor(Color.RED);
				button.setTextSize(fontSize);
				flagTurn = !flagTurn;
			} else {
				button.setText("O");
				player.add(number);
				checkWinner();
				button.setTextColor(Color.BLUE);
				button.setTextSize(fontSize);
				flagTurn = !flagTurn;
			}
		}
	}

	/**
	 * Tests both sets against the eight lines (three rows, three columns, two diagonals) after
	 * every move; a set of fewer than three cells cannot hold a line. On a win it shows the mode's
	 * message and disables all cells, which ends input until a new game re-enables them.
	 */
	private void checkWinner() {
		if (player.size() >= 3) {
			if ( (player.contains(1) && player.contains(2) && player.contains(3))
				|| (player.contains(1) && player.contains(5) && player.contains(9))
				|| (player.contains(1) && player.contains(4) && player.contains(7))
				|| (player.contains(2) && player.contains(5) && player.contains(8))
				|| (player.contains(3) && player.contains(5) && player.contains(7))
				||(player.contains(3) && player.contains(6) && player.contains(9))
				|| (player.contains(4) && player.contains(5) && player.contains(6))
				|| (player.contains(7) && player.contains(8) && player.contains(9))) {
				if (gamePlayerNumber == 1) {
					msg.setText("Player Win");
					score += 10;
					Toast.makeText(this, "Player Score:"+score, Toast.LENGTH_SHORT).show();
				}
				// Two-player wins show a message but add no score.
				if (gamePlayerNumber == 2) {
					msg.setText("Player1 Win");
				}
				flagWin = true;
				for (int i=0; i<posi.length; i++) {
					posi[i].setEnabled(false);
				}
			}
		}
		if (comAI.size() >= 3) {
			if ( (comAI.contains(1) && comAI.contains(2) && comAI.contains(3))
				|| (comAI.contains(1) && comAI.contains(5) && comAI.contains(9))
				|| (comAI.contains(1) && comAI.contains(4) && comAI.contains(7))
				|| (comAI.contains(2) && comAI.contains(5) && comAI.contains(8))
				|| (comAI.contains(3) && comAI.contains(5) && comAI.contains(7)) 
				|| (comAI.contains(3) && comAI.contains(6) && comAI.contains(9))
				|| (comAI.contains(4) && comAI.contains(5) && comAI.contains(6))
				|| (comAI.contains(7) && comAI.contains(8) && comAI.contains(9))) {
				if (gamePlayerNumber == 1) {
					msg.setText("Computer Win");
				}
				if (gamePlayerNumber == 2) {
					msg.setText("Player2 Win");
				}
				flagWin = true;
				for (int i=0; i<posi.length; i++) {
					posi[i].setEnabled(false);
				}
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
