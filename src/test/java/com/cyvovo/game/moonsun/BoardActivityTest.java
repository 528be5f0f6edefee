/*
 * Robolectric tests that start the board screen with chosen player codes and check it through its
 * views. Static helpers, which other test classes also use, build the activity from an intent,
 * reach a cell by row and column, and read a view's text, layout weight or drawable resource id.
 * The AI replies on a separate game thread, so tests that need its move call idleUntil, which
 * advances the main looper in steps until a view condition holds. The last test checks that
 * destroying the activity ends every thread its setup started.
 */
package com.cyvovo.game.moonsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovo.game.moonsun.model.Block;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * A BoardActivity left open keeps its game thread polling, so this class keeps to few boards.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    static BoardActivity startBoard(int playerCode1, int playerCode2) {
        // playerCode1 picks the WHITE player shown as player 1 and playerCode2 the BLACK one; code
        // 2 on both sides shows the justice portraits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardActivity.class)
                .putExtra("playerCode1", playerCode1).putExtra("playerCode2", playerCode2);
        // setup() runs create, start and resume, so the board is drawn and its game thread is
        // running when the activity is returned.
        return Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
    }

    static ImageButton cell(Activity activity, int row, int col) {
        LinearLayout field = activity.findViewById(R.id.gameField);
        // The field holds one LinearLayout per row, each holding one ImageButton per column, so
        // row picks the child of the field and col the child of that row.
        return (ImageButton) ((LinearLayout) field.getChildAt(row)).getChildAt(col);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static float weight(Activity activity, int id) {
        // On the board the two advantage bars' weights follow the two scores, as the tap test
        // checks with 4 and 1.
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
    }

    static int resId(ImageView view) {
        // Gives the resource id that the view's current drawable was created from, so image checks
        // compare R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs the UI thread, flip animations included, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The 60-second deadline is wall-clock time, because the AI's reply comes from a real
        // background thread.
        long end = System.currentTimeMillis() + 60000;
        do {
            // Each pass advances the main looper by 400 ms of its own clock, running posted tasks
            // and due animation frames, then checks the condition, then sleeps 20 ms of real time
            // so the game thread can move on; the condition is tested at least once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    @Test
    public void showsTheStartingBoard() {
        BoardActivity activity = startBoard(2, 2);
        LinearLayout field = activity.findViewById(R.id.gameField);
        // 14 rows of 10 cells each.
        assertEquals(14, field.getChildCount());
        for (int i = 0; i < 14; i++) {
            assertEquals(10, ((LinearLayout) field.getChildAt(i)).getChildCount());
        }
        assertEquals(R.drawable.white_justice_styled, resId(activity.findViewById(R.id.PortraitPlayer1)));
        assertEquals(R.drawable.black_justice_styled, resId(activity.findViewById(R.id.PortraitPlayer2)));
        assertEquals("2", text(activity, R.id.scorePlayer1));
        assertEquals("2", text(activity, R.id.scorePlayer2));
        assertEquals(activity.getString(R.string.player_1_going_turn), text(activity, R.id.goingTurn));
    }

    @Test
    public void aTapPlaysWhiteAndTheAiReplies() throws InterruptedException {
        final BoardActivity activity = startBoard(2, 2);
        // (6, 4) already holds a starting WHITE block, so this tap is refused: the score and the
        // turn stay as they were.
        cell(activity, 6, 4).performClick();
        assertEquals("2", text(activity, R.id.scorePlayer1));
        assertEquals(activity.getString(R.string.player_1_going_turn), text(activity, R.id.goingTurn));

        // (6, 6) lies past the BLACK block at (6, 5), with WHITE at (6, 4) behind it, so that
        // block flips: WHITE goes 2 + 1 placed + 1 flipped = 4, BLACK goes 2 - 1 = 1, and the turn
        // passes.
        cell(activity, 6, 6).performClick();
        assertEquals("4", text(activity, R.id.scorePlayer1));
        assertEquals("1", text(activity, R.id.scorePlayer2));
        assertEquals(activity.getString(R.string.player_2_going_turn), text(activity, R.id.goingTurn));
        assertEquals(4f, weight(activity, R.id.advantageBarPlayer1), 0f);
        assertEquals(1f, weight(activity, R.id.advantageBarPlayer2), 0f);

        // WHITE's turn coming back means the AI's reply has reached the views.
        idleUntil(() -> text(activity, R.id.goingTurn).equals(activity.getString(R.string.player_1_going_turn)));
        int white = 0;
        int black = 0;
        for (int i = 0; i < 14; i++) {
            for (int j = 0; j < 10; j++) {
                if (cell(activity, i, j).getTag() == Block.WHITE) white++;
                if (cell(activity, i, j).getTag() == Block.BLACK) black++;
            }
        }
        // Four starting blocks plus one move each make 6 tagged cells; each cell's tag holds the
        // Block it shows.
        assertEquals(6, white + black);
        assertEquals(String.valueOf(white), text(activity, R.id.scorePlayer1));
        assertEquals(String.valueOf(black), text(activity, R.id.scorePlayer2));
        assertEquals(R.drawable.white_justice, resId(cell(activity, 6, 6)));
    }

    @Test
    public void aMarkedCellShowsTheMarkedIcon() throws InterruptedException {
        // Code 3 plays WHITE with the confusion images, and its move leaves the placed cell
        // marked.
        final BoardActivity activity = startBoard(3, 2);
        cell(activity, 6, 6).performClick();
        // The AI's reply cannot turn (6, 6) back.
        idleUntil(() -> text(activity, R.id.goingTurn).equals(activity.getString(R.string.player_1_going_turn)));
        // One more second of looper time lets the flip animations end before the drawables are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.yellow_confusion, resId(cell(activity, 6, 6)));
        int plain = 0;
        // Every WHITE block in rows 5 to 7 and columns 3 to 5, which excludes the marked (6, 6),
        // must show the plain confusion icon, and at least one must be there.
        for (int j = 3; j < 6; j++) {
            for (int i = 5; i < 8; i++) {
                if (cell(activity, i, j).getTag() == Block.WHITE) {
                    assertEquals(R.drawable.white_confusion, resId(cell(activity, i, j)));
                    plain++;
                }
            }
        }
        assertTrue(plain > 0);
    }

    @Test
    public void closingTheBoardEndsItsGameThread() throws InterruptedException {
        // Subtracting the threads alive before setup leaves those the board started; there must be
        // at least one.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<BoardActivity> controller = Robolectric.buildActivity(BoardActivity.class).setup();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertFalse(started.isEmpty());
        controller.pause().stop().destroy();
        // Each started thread gets up to 10 seconds to end after destroy; one still alive fails
        // with its name.
        for (Thread thread : started) {
            thread.join(10000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }
}
