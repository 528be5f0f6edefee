/*
 * Unit tests of the move searches AI, AI2 and AIEdge on small boards built from strings by
 * GameBoardTest.board, with WHITE to move. A returned Point2D holds the column in x and the row in
 * y, so the board checks pass move.getY() first.
 */
package com.cyvovo.game.moonsun.model;

import static com.cyvovo.game.moonsun.model.GameBoardTest.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvovo.game.moonsun.utils.Point2D;

import org.junit.Test;

public class AITest {

    /** WHITE takes the corner and the black edge block next to it with one move. */
    private static GameBoard cornerWin() {
        return board(
                ".BW...",
                "......",
                "......",
                "......",
                "......",
                "......");
    }

    @Test
    public void minimaxPicksTheCornerWinningMove() {
        assertEquals(new Point2D(0, 0), AI.getMove(cornerWin(), Block.WHITE, 1));
    }

    @Test
    public void alphaBetaPicksTheCornerWinningMove() {
        assertEquals(new Point2D(0, 0), AI2.getMove(cornerWin(), Block.WHITE, 1));
    }

    @Test
    public void edgeSearchPicksTheBestBlankEdgeOrNullWhenNoneIsLeft() {
        assertEquals(new Point2D(0, 0), AIEdge.getEdgeMove(cornerWin(), Block.WHITE, 2));
        // The only blank cell is the centre, which is not on an edge, so the edge search has
        // nothing to return.
        assertNull(AIEdge.getEdgeMove(board(
                "WBW",
                "B.B",
                "WBW"), Block.BLACK, 2));
    }

    @Test
    public void theParallelSearchTakesTheEdgeSearchMoveOnceTheCornersAreTaken() {
        // By score alone the parallel search plays (5, 3); the edge search prefers (5, 1).
        GameBoard board = board(
                "WBBBBW",
                "B.BB.B",
                "BBW..B",
                "B....B",
                "B....B",
                "W...BW");
        // Point2D(1, 5) is column 1, row 5.
        assertEquals(new Point2D(1, 5), AI.getMoveParallel(board, Block.WHITE, 1));
    }

    @Test
    public void theMoveSubsetDropsAloneMovesAndKeepsAloneCornersOnceAnEdgeIsContested() {
        GameBoard centre = board(
                "......",
                "......",
                "..WB..",
                "..BW..",
                "......",
                "......");
        // With only the four centre blocks on the board, AI at 0 still returns a corner, and AI2
        // returns a cell that is not alone.
        Point2D move = AI.getMove(centre, Block.WHITE, 0);
        assertTrue(centre.isCornerBlock(move.getY(), move.getX()));
        move = AI2.getMove(centre, Block.WHITE, 0);
        assertFalse(centre.isAloneBlock(move.getY(), move.getX()));

        GameBoard edge = board(
                "......",
                "......",
                "..WB..",
                "..BW..",
                "......",
                "..B...");
        // A single BLACK block on the bottom edge is enough for AI2 to return a corner.
        move = AI2.getMove(edge, Block.WHITE, 0);
        assertTrue(edge.isCornerBlock(move.getY(), move.getX()));
    }

    @Test
    public void edgeMovesAreRatedByTheirTwoNeighbours() {
        GameBoard board = board(
                ".B.BW.W.B..",
                "...........",
                "B..........");
        // Along row 0, column 2 sits between two BLACK blocks and rates 2, column 5 between two
        // WHITE and column 7 between WHITE and BLACK rate 1, and column 9 between BLACK and a
        // blank rates 0.
        assertEquals(2, AI.isGoodEdgeMove(new Point2D(2, 0), board, Block.WHITE));
        assertEquals(1, AI.isGoodEdgeMove(new Point2D(5, 0), board, Block.WHITE));
        assertEquals(1, AI.isGoodEdgeMove(new Point2D(7, 0), board, Block.WHITE));
        assertEquals(0, AI.isGoodEdgeMove(new Point2D(9, 0), board, Block.WHITE));
        // (0, 1) on the left edge, with a blank above and BLACK below, rates 0, while the corner
        // (0, 0), with BLACK to its right and a blank below, rates 1.
        assertEquals(0, AI.isGoodEdgeMove(new Point2D(0, 1), board, Block.WHITE));
        assertEquals(1, AI.isGoodEdgeMove(new Point2D(0, 0), board, Block.WHITE));
    }

    @Test
    public void anEmptyBoardStillGetsACornerMove() {
        GameBoard empty = board("....", "....", "....", "....");
        // Even with no blocks at all, both searches return a corner.
        Point2D move = AI2.getMove(empty, Block.WHITE, 0);
        assertTrue(empty.isCornerBlock(move.getY(), move.getX()));
        move = AI.getMoveParallel(empty, Block.WHITE, 1);
        assertTrue(empty.isCornerBlock(move.getY(), move.getX()));
    }

    @Test
    public void aFinishedGameIsScoredAsItStands() {
        // The third move fills the board; only (2, 2) first leaves WHITE ahead by the end.
        assertEquals(new Point2D(2, 2), AI.getMove(board("W.B", ".BW", "WW."), Block.WHITE, 3));
    }

    @Test
    public void alphaBetaPicksOnlyAmongTheTrulyBestMoves() {
        // (2, 3) meets a reply scoring as much as (3, 2) does, then a worse one.
        GameBoard board = board("W.WW", "B.WB", "WBB.", "WB.W");
        // Running the same search 30 times lets a wrong pick that happens only on some runs show
        // up.
        for (int i = 0; i < 30; i++) {
            assertEquals(new Point2D(3, 2), AI2.getMove(board, Block.WHITE, 1));
        }
    }
}
