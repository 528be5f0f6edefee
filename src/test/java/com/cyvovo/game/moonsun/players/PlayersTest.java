/*
 * Robolectric tests of the ghosts that PlayerGenerator returns: the placement rule each one
 * applies through playBlock, which positions it marks, how beating one ghost opens others, and how
 * a best score is kept. The ghosts are reached by position 0 to 4, under the names the tests use:
 * Waves, Tidus, Ewelinka, Hophu and Nythir. A MainActivity made fresh before each test gives the
 * context for stored scores and availability.
 */
package com.cyvovo.game.moonsun.players;

import static com.cyvovo.game.moonsun.model.GameBoardTest.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvovo.game.moonsun.MainActivity;
import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private MainActivity activity;
    private PlayerGenerator generator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        generator = new PlayerGenerator(activity);
    }

    /** The board after the player at this position plays WHITE at (1, 2). */
    private GameBoard afterPlayingOneTwo(int position) {
        // WHITE at (0, 2), (1, 0) and (3, 1) and BLACK at (1, 1) and (2, 1); the move at row 1,
        // column 2 touches both BLACK blocks.
        GameBoard board = board(
                "..W.",
                "WB..",
                ".B..",
                ".W..");
        assertTrue(board.playBlock(Block.WHITE, 1, 2, generator.getPlayer1(position, false)));
        return board;
    }

    @Test
    public void ewelinkaPlaysThePlainRules() {
        // Under the plain rules the walk left passes BLACK (1, 1) to WHITE (1, 0) and flips it,
        // while the walk down-left passes BLACK (2, 1) to a blank and flips nothing.
        GameBoard board = afterPlayingOneTwo(2);
        assertEquals(Block.WHITE, board.getBlock(1, 1));
        assertEquals(Block.BLACK, board.getBlock(2, 1));
        assertEquals(Block.WHITE, board.getBlock(0, 2));
    }

    @Test
    public void tidusFlipsEveryBlockNextToThePlacedOne() {
        // Every neighbour changes colour, WHITE ones too: (1, 1) and (2, 1) turn WHITE and (0, 2)
        // turns BLACK.
        GameBoard board = afterPlayingOneTwo(1);
        assertEquals(Block.WHITE, board.getBlock(1, 1));
        assertEquals(Block.WHITE, board.getBlock(2, 1));
        assertEquals(Block.BLACK, board.getBlock(0, 2));
    }

    @Test
    public void wavesReplaysTheBlocksThatTheMoveTurned() {
        // Replaying the turned block (1, 1) flips (2, 1) below it against WHITE (3, 1), and (0, 2)
        // stays WHITE.
        GameBoard board = afterPlayingOneTwo(0);
        assertEquals(Block.WHITE, board.getBlock(2, 1));
        assertEquals(Block.WHITE, board.getBlock(0, 2));
    }

    @Test
    public void wavesTakesFiveOpposingEdgeBlocksAtItsTwentiethMove() {
        String[] rows = new String[10];
        // A 10 x 10 board with a BLACK border around a blank 8 x 8 inside.
        Arrays.fill(rows, 1, 9, "B........B");
        rows[0] = rows[9] = "BBBBBBBBBB";
        GameBoard board = board(rows);
        Player waves = generator.getPlayer1(0, false);
        Player ewelinka = generator.getPlayer2(2, false);
        int whiteMoves = 0;
        for (int i = 1; i < 9 && whiteMoves < 20; i++) {
            for (int j = 1; j < 9 && whiteMoves < 20; j++) {
                boolean white = board.getGoingPlayer() == Block.WHITE;
                // Each turn plays the going colour with its ghost; a refused move returns false
                // and leaves the turn unchanged, so the scan goes on to the next cell.
                if (board.playBlock(board.getGoingPlayer(), i, j, white ? waves : ewelinka) && white) {
                    whiteMoves++;
                    // No edge is taken until WHITE's twentieth successful move, which takes
                    // exactly five.
                    assertEquals(whiteMoves == 20 ? 5 : 0, takenEdges(board, waves));
                }
            }
        }
        // Fails if the 64 inner cells run out before WHITE has made 20 moves.
        assertEquals(20, whiteMoves);
    }

    /** Counts the WHITE edge blocks, each of which must be marked. */
    private static int takenEdges(GameBoard board, Player player) {
        int taken = 0;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (board.isEdgeBlock(i, j) && board.getBlock(i, j) == Block.WHITE) {
                    // Point2D takes the column first, hence (j, i).
                    assertTrue(player.isMarkedPosition(new Point2D(j, i)));
                    taken++;
                }
            }
        }
        return taken;
    }

    @Test
    public void hophuReplaysHerPreviousBlockAndMarksTheLatest() {
        GameBoard board = board(
                "..W.",
                "....",
                "....",
                "....");
        Player hophu = generator.getPlayer1(3, false);
        // Her first block, at (0, 0), becomes her marked position.
        board.playBlock(Block.WHITE, 0, 0, hophu);
        assertTrue(hophu.isMarkedPosition(new Point2D(0, 0)));
        board.playBlock(Block.BLACK, 0, 1, generator.getPlayer2(2, false));
        assertEquals(Block.BLACK, board.getBlock(0, 1));
        // Her next move replays (0, 0), which flanks BLACK (0, 1) against WHITE (0, 2) and turns
        // it, and the mark moves to the new block at (3, 3).
        board.playBlock(Block.WHITE, 3, 3, hophu);
        assertEquals(Block.WHITE, board.getBlock(0, 1));
        assertTrue(hophu.isMarkedPosition(new Point2D(3, 3)));
        assertFalse(hophu.isMarkedPosition(new Point2D(0, 0)));
    }

    @Test
    public void nythirTurnsAndMarksOpposingBlocks() {
        String[] rows = new String[20];
        // A 20 x 20 board of BLACK with row 0 blank; WHITE and BLACK then fill row 0 in turns
        // until Nythir has marked some contested position.
        Arrays.fill(rows, "BBBBBBBBBBBBBBBBBBBB");
        rows[0] = "....................";
        GameBoard board = board(rows);
        Player nythir = generator.getPlayer1(4, false);
        Player ewelinka = generator.getPlayer2(2, false);
        int marked = 0;
        for (int j = 0; j < 20 && marked == 0; j += 2) {
            board.playBlock(Block.WHITE, 0, j, nythir);
            board.playBlock(Block.BLACK, 0, j + 1, ewelinka);
            for (Point2D point : board.getContestedPositions()) {
                if (nythir.isMarkedPosition(point)) {
                    // Each mark lies below row 0, on what were BLACK blocks.
                    assertTrue(point.getY() > 0);
                    marked++;
                }
            }
        }
        assertTrue(marked > 0);
    }

    @Test
    public void ghostsUnlockAlongTheChainOfDefeats() {
        // At first only Ewelinka, at 2, can be an opponent.
        assertAvailable(false, false, true, false, false);
        generator.getPlayer2(2, false).storeBestScore(activity, true, 70, 70);
        // A 70 - 70 tie opens nothing.
        assertAvailable(false, false, true, false, false);
        generator.getPlayer2(2, false).storeBestScore(activity, true, 80, 60);
        // An 80 - 60 win over 2 opens 1 and 3; a win over 1 then opens 0, and a win over 3 opens
        // 4.
        assertAvailable(false, true, true, true, false);
        generator.getPlayer2(1, false).storeBestScore(activity, true, 80, 60);
        assertAvailable(true, true, true, true, false);
        generator.getPlayer2(3, false).storeBestScore(activity, true, 80, 60);
        assertAvailable(true, true, true, true, true);
    }

    private void assertAvailable(boolean... expected) {
        for (int i = 0; i < expected.length; i++) {
            // The message names the position whose check failed.
            assertEquals("ghost " + i, expected[i], generator.getPlayer2(i, false).isAvailableAsOpponent(activity));
        }
    }

    @Test
    public void aBestScoreIsKeptUnlessTheHumanScoresMoreOnEitherSide() {
        Player player = generator.getPlayer2(2, false);
        // With nothing stored yet, the text is Unchallenged and there is no medal.
        assertEquals("Unchallenged", player.getBestScoreText(activity));
        assertNull(player.getBestScoreMedal(activity));
        // A 60 - 80 loss as WHITE is kept with the second medal, and the ghost still counts as
        // undefeated.
        player.storeBestScore(activity, true, 60, 80);
        assertEquals(R.drawable.medal_second, shadowOf(player.getBestScoreMedal(activity)).getCreatedFromResId());
        assertTrue(player.isUndefeated(activity));
        player.storeBestScore(activity, true, 80, 60);
        // 80 - 60 replaces the loss, and 70 - 70 is not kept because the human's 70 is below 80.
        player.storeBestScore(activity, true, 70, 70);
        assertEquals("80 - 60", player.getBestScoreText(activity));
        // As black the human scored 50; the opponent's 90 beats no record of the human's.
        player.storeBestScore(activity, false, 90, 50);
        assertEquals("80 - 60", player.getBestScoreText(activity));
        // As BLACK the human's 90 beats 80, so it is stored, still written WHITE score first, with
        // the first medal.
        player.storeBestScore(activity, false, 50, 90);
        assertEquals("50 - 90", player.getBestScoreText(activity));
        assertEquals(R.drawable.medal_first, shadowOf(player.getBestScoreMedal(activity)).getCreatedFromResId());
        assertFalse(player.isUndefeated(activity));
        // A 0 - 0 result clears the record back to Unchallenged.
        player.storeBestScore(activity, false, 0, 0);
        assertEquals("Unchallenged", player.getBestScoreText(activity));
    }
}
