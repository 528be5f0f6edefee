package com.cyvovo.game.moonsun.model;

import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Minimax move search. getMove walks every possible move on the calling thread. getMoveParallel
 * scores a pruned set of first moves on a shared pool.
 */
public class AI {
    private static ExecutorService pool;

    static {
        // One pool of 30 threads is shared by every call and never shut down. Tasks beyond 30 wait
        // in its queue.
        pool = Executors.newFixedThreadPool(30);
    }

    // ------------------------------------------------------------------------------------------
    public static Point2D getMove(GameBoard board, Block goingPlayer, int depth) {

        // Variables to seek for the best move.
        int bestScore = Integer.MIN_VALUE;
        // Stays null when there are no possible moves, and null is then returned. On a tie, the
        // first move found is kept.
        Point2D bestMove = null;

        GameBoard newBoard;
        ArrayList<Point2D> moves = board.getPossibleMoves();

        int score;

        for (Point2D move : moves) {
            // Each candidate is tried on a copy, so the caller's board is never changed.
            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                // Depth counts the remaining plies. At 0, the position right after this move is
                // scored; at 1, one opponent reply is added, and so on.
                score = AI.gMinScore(newBoard, goingPlayer, depth - 1);
            }
            // storing the best move...
            if (bestMove == null || bestScore < score) {
                bestScore = score;
                bestMove = move;
            }
        }
        return bestMove;
    }

    // ------------------------------------------------------------------------------------------
    private static int gMinScore(GameBoard board, Block goingPlayer, int depth) {
        // worst score from MIN point of view...
        Block opponent = goingPlayer == Block.WHITE ? Block.BLACK : Block.WHITE;
        // A position with no moves, a finished game, is scored as it stands. gMaxScore does the
        // same.
        ArrayList<Point2D> moves = board.getPossibleMoves();
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        GameBoard newBoard;
        int min = Integer.MAX_VALUE;
        int score;

        for (Point2D move : moves) {
            newBoard = new GameBoard(board.getBoardRepresentation());
            // Scores are always taken from goingPlayer's view, so this level keeps the minimum
            // over the opponent's replies.
            newBoard.playBlockByForce(opponent, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                // if depth is reached then evaluation is made...
                score = newBoard.evaluate(goingPlayer);
            }else {
                // if not recursive calls...
                score = AI.gMaxScore(newBoard, goingPlayer, depth - 1);
            }
            // storing the lowest score...
            if (min > score) {
                min = score;
            }
        }
        return min;
    }

    // ------------------------------------------------------------------------------------------
    private static int gMaxScore(GameBoard board, Block goingPlayer, int depth) {
        // best score from MAX point of view...

        // Variables to seek for the best move.
        int max = Integer.MIN_VALUE;
        int score;

        GameBoard newBoard;
        ArrayList<Point2D> moves = board.getPossibleMoves();
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        for (Point2D move : moves) {

            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                score = AI.gMinScore(newBoard, goingPlayer, depth - 1);
            }
            // storing the highest score...
            if (max < score) {
                max = score;
            }
        }
        return max;
    }

    // ------------------------------------------------------------------------------------------
    private static int gMinScoreParallel(GameBoard board, Block goingPlayer,
                                         int depth) {
        // worst score from MIN point of view...
        Block opponent = goingPlayer == Block.WHITE ? Block.BLACK
                : Block.WHITE;
        // The parallel search prunes every ply with the same subset rule used at the root.
        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        GameBoard newBoard;
        int min = Integer.MAX_VALUE;
        int score;

        for (Point2D move : moves) {
            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(opponent, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                // if depth is reached then evaluation is made...
                score = newBoard.evaluate(goingPlayer);
            }else {
                // if not recursive calls...
                score = AI.gMaxScoreParallel(newBoard, goingPlayer,
                        depth - 1);
            }
            // storing the lowest score...
            if (min > score) {
                min = score;
            }
        }
        return min;
    }

    // ------------------------------------------------------------------------------------------
    private static int gMaxScoreParallel(GameBoard board, Block goingPlayer,
                                         int depth) {
        // best score from MAX point of view...

        // Variables to seek for the best move.
        int max = Integer.MIN_VALUE;
        int score;

        GameBoard newBoard;
        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);
        if (moves.size() == 0) {
            return board.evaluate(goingPlayer);
        }

        for (Point2D move : moves) {

            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // getting the worst score of each newBoard...
            if (depth <= 0) {
                score = newBoard.evaluate(goingPlayer);
            }else {
                score = AI.gMinScoreParallel(newBoard, goingPlayer, depth - 1);
            }
            // storing the highest score...
            if (max < score) {
                max = score;
            }
        }
        return max;
    }

    // ------------------------------------------------------------------------------------------
    public static Point2D getMoveParallel(GameBoard board, Block goingPlayer, int depth) {

        // scores[i] belongs to moves.get(i) because futures are added and read back in move order.
        ArrayList<Point2D> moves = getOptimizedSubsetAvailableMoves(board);
        Integer[] scores = new Integer[moves.size()];
        ArrayList<Point2D> bestMoves = new ArrayList<>();

        // Just an empty list as Future list to contain Future objects
        // that represent results of each thread
        List<Future<Integer>> listOfFuture = new ArrayList<Future<Integer>>();

        // Variables to seek for the best move.
        int bestScore = Integer.MIN_VALUE;
        GameBoard newBoard;
        findBestMoveCallable moveFinder;

        for (Point2D move : moves) {
            newBoard = new GameBoard(board.getBoardRepresentation());
            newBoard.playBlockByForce(goingPlayer, move.getY(), move.getX());
            // create and submit thread
            moveFinder = new findBestMoveCallable(newBoard, goingPlayer, depth - 1);
            listOfFuture.add(pool.submit(moveFinder));
        }

        int i = 0;
        for(Future<Integer> f : listOfFuture){

            try {
                // get() blocks, so this call waits for every submitted task to finish.
                int score = f.get();
                scores[i] = score;
                if (bestScore < score) {
                    bestScore = score;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            i++;
        }

        // Every move that reaches the best score is kept, so equally scored moves are chosen
        // between at random later.
        for (i = 0; i < scores.length; i++) {
            if (scores[i] == bestScore) {
                bestMoves.add(moves.get(i));
            }
        }

        // Step 2: From the best moves, we prefer to choose the best edge moves.
        ArrayList<Point2D> bestEdgeMoves = new ArrayList<Point2D>();
        int checkEdgeMove;
        // Non-edge moves are always kept. Edge moves are kept only when rated 1 and dropped when
        // rated 0. A move rated 2 is returned at once.
        for (Point2D move : bestMoves) {
            // If the best move is an edge block, check how good it is.
            if (board.isEdgeBlock(move.getY(), move.getX())) {
                checkEdgeMove = isGoodEdgeMove(move, board, goingPlayer);
                if (checkEdgeMove == 1) {

                    // A good position that might be a temporary shortcut solution.
                    bestEdgeMoves.add(move);
                }
                if (checkEdgeMove == 2) {

                    // The ideal position. Straight away as we will prefer it.
                    return move;
                }
                // Otherwise it's a bad one and we simply ignore it.
            } else {
                bestEdgeMoves.add(move);
            }
        }
        // If every tied move was a rejected edge, fall back to all tied moves.
        if (bestEdgeMoves.size() == 0) {
            bestEdgeMoves = bestMoves;
        }

        // Step 3: If corners are contested and list of blankEdge is lower than
        // upperBlankEdgeCount, we prefer the best edge moves.
        // However, if the best edge move is a bad move, we ignore it.
        final int upperBlankEdgeCount = 8;
        final int lowerBlankEdgeCount = 2;
        // Runs only when corners are contested and 3 to 8 blank edges remain. With the lower
        // count 2 and the upper 8, 2 blank edges skip this step, 8 run it and 9 skip it. The edge
        // move found here overrides the score-based choice when rated at least 1.
        if (board.isCornersContested() && board.getBlankEdges().size() > lowerBlankEdgeCount
                && board.getBlankEdges().size() <= upperBlankEdgeCount) {
            Point2D bestEdgeMove = AIEdge.getEdgeMove(board, goingPlayer, 10);
            if (isGoodEdgeMove(bestEdgeMove, board, goingPlayer) >= 1) {

                // The best edge move to win.
                return bestEdgeMove;
            }
        }

        // Step 4: If not the above selected one, we will prefer the best moves with good edges,
        // ignoring the bad edge moves, if there is a conclusion at all.
        return bestEdgeMoves.get(
                new Random().nextInt(bestEdgeMoves.size()));
    }

    // ------------------------------------------------------------------------------------------
    // The goal here is to get a smaller subset of all the available moves
    // to avoid running both the max and min algorithms on all the available
    // moves.
    private static ArrayList<Point2D> getOptimizedSubsetAvailableMoves (GameBoard board) {
        ArrayList<Point2D> subset = new ArrayList<>();
        // If any contested position is an edge, alone moves are dropped unless they are on a
        // corner. Otherwise every alone move is dropped, corners included. If that leaves nothing,
        // as on an empty board, every move is kept.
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

    // ------------------------------------------------------------------------------------------
    public static class findBestMoveCallable implements Callable<Integer> {
        /**
         * The board already holds goingPlayer's first move. call() returns the worst score the
         * opponent can force from it.
         */
        GameBoard board;
        Block block;
        int depth;

        public findBestMoveCallable (GameBoard board, Block block, int depth) {
            this.board = board;
            this.block = block;
            this.depth = depth;
        }

        @Override
        public Integer call () {
            return AI.gMinScoreParallel(board, block, depth);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Return values:
    // 0 - undesired move, 1 - acceptable, 2 - desired
    public static int isGoodEdgeMove (Point2D move, GameBoard board, Block goingPlayer) {

        Block opponent = goingPlayer == Block.WHITE ? Block.BLACK
                : Block.WHITE;

        // Only a move with exactly two neighbouring edges is judged, and any other count is
        // acceptable. With two, both held by the opponent gives 2. No opponent neighbour, or one
        // of each, gives 1. One opponent neighbour without an own one gives 0.
        ArrayList<Point2D> neighborEdges = board.getNeighbourEdges(move);

        if (neighborEdges.size() != 2) {
            return 1; // absolutely acceptable edge move.
        } else {
            int opponentNeighborBlocks = 0;
            int goingPlayerNeighborBlocks = 0;
            Block neighbor;

            for (Point2D neighborEdge : neighborEdges) {
                neighbor = board.getBlock(
                        neighborEdge.getY(), neighborEdge.getX());
                if (neighbor == goingPlayer) {
                    goingPlayerNeighborBlocks++;
                }
                if (neighbor == opponent) {
                    opponentNeighborBlocks++;
                }
            }

            if (opponentNeighborBlocks == 2) {
                return 2; // that's what we prefer.
            }
            if (opponentNeighborBlocks == 0) {
                return 1;
            }
            if (goingPlayerNeighborBlocks == 1 && opponentNeighborBlocks == 1) {
                return 1;
            }
            if (goingPlayerNeighborBlocks == 1 && opponentNeighborBlocks == 0) {
                return 1;
            }
            return 0; // undesired move.
        }
    }
}
