package com.cyvovo.game.moonsun.model;

import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;

/**
 * Searches only blank edge cells with alpha-beta pruning. Every candidate is played on a copy of
 * the board, so the board passed in is never changed.
 */
public class AIEdge {

    /**
     * Picks the best blank edge position for the player, searching the given depth.
     */
    public static Point2D getEdgeMove(GameBoard board, Block player, int depth)
    {
        //Move evaluator
        ArrayList<Point2D> possibleEdges = board.getBlankEdges();
        // alpha is raised to the best score found so far and beta is lowered to the lowest. Both
        // are passed by value, so narrowing only affects deeper calls.
        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;
        Point2D bestMove = null;
        int bestMoveVal = Integer.MIN_VALUE;
        //Check every possible move, and recursively find its value
        for (int i = 0; i < possibleEdges.size(); i++) {
            Point2D m = possibleEdges.get(i);
            // The copy lets each candidate start from the same position.
            GameBoard b = new GameBoard(board.getBoardRepresentation());
            // Point2D y is the row and x is the column.
            b.playBlockByForce(player, m.getY() ,m.getX());
            int val;
            if (depth <= 0)
                val = b.evaluate(player);
            else
                val = gMinScore(b, player, depth-1, alpha, beta);
            // The null check makes the first edge count even when its value is Integer.MIN_VALUE.
            // On equal values the earlier edge is kept.
            if (bestMove == null || bestMoveVal < val) {
                bestMove = m;
                bestMoveVal = val;
            }
            if (bestMoveVal > alpha)
                alpha = bestMoveVal;
        }
        // Null when the board has no blank edge.
        return bestMove;
    }

    /**
     * Minimizing step of the alpha-beta search: the opponent plays every blank edge
     * and the lowest resulting score for the player is returned.
     */
    private static int gMinScore(GameBoard board, Block player, int depth, int alpha, int beta)
    {
        // Any player other than WHITE gets WHITE as the opponent.
        Block opponentBlock = player == Block.WHITE ? Block.BLACK : Block.WHITE;
        ArrayList<Point2D> possibleEdges = board.getBlankEdges();
        // With no edges left the position is scored as it stands, just as at depth 0.
        if (possibleEdges.size() == 0)
            return board.evaluate(player);

        int bestGMinValue = Integer.MAX_VALUE; //The lowest value from recursive next calls so far
        for (Point2D m : possibleEdges) {
            GameBoard b = new GameBoard(board.getBoardRepresentation());
            b.playBlockByForce(opponentBlock, m.getY() ,m.getX());
            int val;
            if (depth <= 0)
                val = b.evaluate(player);
            else
                val = gMaxScore(b, player, depth-1, alpha, beta);
            //Find lowest of the two
            if (bestGMinValue > val)
                bestGMinValue = val;
            if (bestGMinValue < beta)
                beta = bestGMinValue;
            // The maximizing caller already holds alpha, so further replies cannot change its
            // choice.
            if (bestGMinValue <= alpha)
                break;
        }
        return bestGMinValue;
    }


    /**
     * Maximizing step of the alpha-beta search: the player plays every blank edge
     * and the highest resulting score is returned.
     */
    private static int gMaxScore(GameBoard board, Block player, int depth, int alpha, int beta)
    {
        ArrayList<Point2D> possibleEdges = board.getBlankEdges();
        if (possibleEdges.size() == 0)
            return board.evaluate(player);

        int bestGMaxValue = Integer.MIN_VALUE;
        for (Point2D m : possibleEdges) {
            //Pretend it was made
            GameBoard b = new GameBoard(board.getBoardRepresentation());
            b.playBlockByForce(player, m.getY(), m.getX());
            int val;
            if (depth <= 0)
                val = b.evaluate(player);
            else
                val = gMinScore(b, player, depth - 1, alpha, beta);
            //Find best of both
            if (bestGMaxValue < val)
                bestGMaxValue = val;
            if (bestGMaxValue > alpha)
                alpha = bestGMaxValue;
            // The minimizing caller already holds beta, so this branch will not be chosen.
            if (bestGMaxValue >= beta)
                break;
        }
        return bestGMaxValue;
    }
}
