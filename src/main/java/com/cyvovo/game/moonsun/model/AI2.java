package com.cyvovo.game.moonsun.model;

import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;
import java.util.Random;

//------------------------------------------------------------------------------------------
// ALPHA BETA PRUNING.
public class AI2 {

    // ------------------------------------------------------------------------------------------
    public static Point2D getMove (GameBoard board, Block goingPlayer, int depth) {

        // Alpha-beta version of the serial search. Every ply, the root included, uses the pruned
        // move subset.
        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);
        Integer[] scores = new Integer[moves.size()];

        // Variables to seek for the best move.
        int bestScore = Integer.MIN_VALUE;
        Point2D bestMove = null;

        GameBoard newBoard;

        // Beta stays at MAX_VALUE at the root. Alpha rises to the best score so far, so later root
        // moves can be cut short.
        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;
        int score;
        Point2D move;

        for (int i = 0; i < moves.size(); i++) {
            move = moves.get(i);

            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                score = AI2.gMinScore(newBoard, goingPlayer, depth - 1, alpha, beta);
            }
            // storing the best move...
            if (bestMove == null || bestScore < score) {
                bestScore = score;
                bestMove = move;
            }
            alpha = bestScore > alpha ? bestScore : alpha;

            scores[i] = score;
        }

        // Pick randomly among the moves that reached the best score.
        ArrayList<Point2D> bestMoves = new ArrayList<>();
        for (int i = 0; i < scores.length; i++) {
            if (scores[i] == bestScore) {
                bestMoves.add(moves.get(i));
            }
        }

        return bestMoves.get(new Random().nextInt(bestMoves.size()));
    }

    private static int gMinScore (GameBoard board, Block goingPlayer, int depth, int alpha, int beta) {

        // worst score from MIN point of view...

        // Variables to seek for the best move.
        int min = Integer.MAX_VALUE;
        int score;

        Block opponent = goingPlayer == Block.WHITE ? Block.BLACK : Block.WHITE;
        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);

        // A position with no candidate moves is scored as it stands instead of returning
        // MAX_VALUE.
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        GameBoard newBoard;
        for (Point2D move : moves) {
            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(opponent, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                score = AI2.gMaxScore(newBoard, goingPlayer, depth - 1, alpha, beta);
            }

            min = min > score ? score : min;

            // Lowering beta narrows the window for later replies. Once min is below alpha, the MAX
            // level above already has a better move, so the remaining replies are skipped. A min
            // equal to alpha is searched out, as the root keeps every move tied with the best.
            beta = min < beta ? min : beta;

            if (min < alpha) {
                break;
            }
        }

        return min;
    }

    private static int gMaxScore (GameBoard board, Block goingPlayer, int depth, int alpha, int beta) {

        // best score from MAX point of view...

        // Variables to seek for the best move.
        int max = Integer.MIN_VALUE;
        int score;

        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);

        // With no candidate moves, the position is scored as it stands instead of returning
        // MIN_VALUE.
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        GameBoard newBoard;
        for (Point2D move : moves) {
            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                score = AI2.gMinScore(newBoard, goingPlayer, depth - 1, alpha, beta);
            }

            max = max < score ? score : max;

            alpha = max > alpha ? max : alpha;

            // Once max reaches beta, the MIN level above will not choose this line, so the
            // remaining moves are skipped.
            if (max >= beta) {
                break;
            }
        }
        return max;
    }

    // ------------------------------------------------------------------------------------------
    // The goal here is to get a smaller subset of all the available moves
    // to avoid running both the max and min algorithms on all the available.
    private static ArrayList<Point2D> getOptimizedSubsetAvailableMoves (GameBoard board) {
        ArrayList<Point2D> subset = new ArrayList<>();
        // Same filter as in AI. If any contested position is an edge, alone non-corner moves are
        // dropped. Otherwise all alone moves are dropped. If nothing is left, all moves are kept.
        ArrayList<Point2D> moves = board.getPossibleMoves();

        // Do the edges count be considered, because one of the
        // edges are currently contested or will be contested.
        boolean edgesCount = false;
        for (Point2D move : board.getContestedPositions()) {
            if (board.isEdgeBlock(move.getY(), move.getX())) {
                edgesCount = true;
                break;
            }
        }

        if (edgesCount) {
            for (Point2D move : moves) {
                if (board.isAloneBlock(move.getY(), move.getX()) &&
                        !board.isCornerBlock(move.getY(), move.getX())) {
                    // Subset will not contain this move as it keeps the block
                    // alone and it's not a corner edge.
                } else {
                    subset.add(move);
                }
            }
        } else {
            for (Point2D move : moves) {
                if (!board.isAloneBlock(move.getY(), move.getX())) {
                    subset.add(move);
                }
            }
        }

        return subset.isEmpty() ? moves : subset;
    }
}
