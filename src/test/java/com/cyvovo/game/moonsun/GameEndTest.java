/*
 * Plays one whole 2 versus 2 game through taps, then checks the result dialog, that its button
 * closes the board, and that a fresh picker screen shows the stored score, medal and unlock state.
 * Each round taps the first blank cell in row-major order and waits until either the dialog is up
 * or the turn is back with the human.
 */
package com.cyvovo.game.moonsun;

import static com.cyvovo.game.moonsun.BoardActivityTest.cell;
import static com.cyvovo.game.moonsun.BoardActivityTest.idleUntil;
import static com.cyvovo.game.moonsun.BoardActivityTest.resId;
import static com.cyvovo.game.moonsun.BoardActivityTest.startBoard;
import static com.cyvovo.game.moonsun.BoardActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The one full game of the suite: the human always takes the first blank cell.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEndTest {

    @Test
    public void aFullBoardStoresTheScoreAndShowsTheResult() throws InterruptedException {
        final BoardActivity board = startBoard(2, 2);
        final String humanTurn = board.getString(R.string.player_1_going_turn);
        // A non-null latest dialog is the result dialog, so the loop ends once the game has ended.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            outer:
            for (int i = 0; i < 14; i++) {
                for (int j = 0; j < 10; j++) {
                    // Blank cells carry no tag, while played cells carry their Block.
                    if (cell(board, i, j).getTag() == null) {
                        cell(board, i, j).performClick();
                        break outer;
                    }
                }
            }
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    || text(board, R.id.goingTurn).equals(humanTurn));
        }
        int white = Integer.parseInt(text(board, R.id.scorePlayer1));
        int black = Integer.parseInt(text(board, R.id.scorePlayer2));
        // The game ends with all 14 x 10 = 140 cells filled.
        assertEquals(140, white + black);
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // A tie is expected to read Defeat, since only white > black gives Victory.
        assertEquals(white > black ? "Victory" : "Defeat", dialog.getTitle().toString());
        assertEquals("Final score: " + white + " - " + black, dialog.getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's listener, which finishes the board.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.isFinishing());

        // A new picker reads the score that the finished game stored.
        MainActivity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(white + " - " + black, text(picker, R.id.ghostBestScore));
        assertEquals(white > black ? R.drawable.medal_first : R.drawable.medal_second,
                resId((ImageView) picker.findViewById(R.id.ghostBestScoreMedal)));
        LinearLayout ghosts = picker.findViewById(R.id.ghosts);
        // The ghost at index 1 is expected to open only when the human won.
        assertEquals(white > black ? R.drawable.game_mode_tidus : R.drawable.ghost_locked,
                resId((ImageView) ghosts.getChildAt(1)));
    }
}
