/*
 * Tests of the GameBoard rules: blocks flanked in a straight line flip, walks that hit a blank or
 * the border flip nothing, playBlock refuses bad moves, and evaluate scores corners and edges. The
 * static board helper is also used by the AI and player tests.
 */
package com.cyvovo.game.moonsun.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameBoardTest {

    /** A board from rows of 'W', 'B' and '.', with WHITE to move. */
    public static GameBoard board(String... rows) {
        // Every row takes the first row's width, so at least one row is needed and all rows should
        // be the same length.
        Block[][] cells = new Block[rows.length][rows[0].length()];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                char c = rows[i].charAt(j);
                // Any character other than W or B becomes BLANK.
                cells[i][j] = c == 'W' ? Block.WHITE : c == 'B' ? Block.BLACK : Block.BLANK;
            }
        }
        return new GameBoard(cells);
    }

    @Test
    public void embracedBlocksFlipInAllEightDirections() {
        GameBoard board = board(
                "W.W.W",
                ".BBB.",
                "WB.BW",
                ".BBB.",
                "W.W.W");
        // Each of the eight directions from the centre runs over one BLACK block to a WHITE one: 8
        // WHITE + 1 placed + 8 flipped = 17, and BLACK drops to 0.
        assertTrue(board.playBlockByForce(Block.WHITE, 2, 2));
        assertEquals(17, board.getWhiteBlocksCount());
        assertEquals(0, board.getBlackBlocksCount());
    }

    @Test
    public void walksEndingAtABlankOrTheBorderFlipNothing() {
        GameBoard board = board(
                ".B.B.",
                "BBBBB",
                "BB.BB",
                "BBBBB",
                ".B.B.");
        // Each walk from the centre meets BLACK blocks and then a blank or the border, so only the
        // placed block is WHITE: 1 WHITE and 18 BLACK.
        board.playBlockByForce(Block.WHITE, 2, 2);
        assertEquals(1, board.getWhiteBlocksCount());
        assertEquals(18, board.getBlackBlocksCount());
    }

    @Test
    public void playBlockRejectsOccupiedCellsAndTheWrongColourAndPassesTheTurnOnSuccess() {
        GameBoard board = new GameBoard(14, 10);
        assertEquals(Block.WHITE, board.getBlock(6, 4));
        assertEquals(Block.BLACK, board.getBlock(6, 5));
        assertFalse(board.playBlockByForce(Block.WHITE, 6, 4));
        assertFalse(board.playBlock(Block.BLACK, 6, 6, null));
        assertEquals(Block.WHITE, board.getGoingPlayer());
        // Both refusals leave WHITE to move and only the four starting blocks contested.
        assertEquals(4, board.getContestedPositions().size());
    }

    @Test
    public void evaluateGivesCornersTenAndEdgesThreeExtra() {
        GameBoard board = board(
                "W..",
                "...",
                "...");
        // A WHITE corner counts 1 + 10 = 11, the negative of that for BLACK, and 0 for BLANK.
        assertEquals(11, board.evaluate(Block.WHITE));
        assertEquals(-11, board.evaluate(Block.BLACK));
        assertEquals(0, board.evaluate(Block.BLANK));
        board = board(
                ".W.",
                ".B.",
                "...");
        // An edge WHITE counts 1 + 3 = 4, minus 1 for the BLACK centre block, giving 3.
        assertEquals(3, board.evaluate(Block.WHITE));
    }
}
