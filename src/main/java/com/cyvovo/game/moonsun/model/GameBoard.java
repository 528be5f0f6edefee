package com.cyvovo.game.moonsun.model;

import com.cyvovo.game.moonsun.players.Player;
import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;

/**
 * Cells are indexed [row][col]. goingPlayer starts as WHITE on every new board, including copies.
 */
public class GameBoard {
    private Block board[][];
    // Volatile: BoardActivity's game thread polls it while the UI thread plays the human's moves.
    private volatile Block goingPlayer = Block.WHITE;

    /**
     * The first argument sets the row count (getHeight) and the second sets the column count
     * (getWidth).
     */
    public GameBoard(int boardHeight, int boardWidth) {
        board = new Block[boardHeight][boardWidth];
        initialize();
    }

    /**
     * Copies cell by cell, so moves on the copy do not reach oldBoard. Needs at least one row and
     * equal-length rows. goingPlayer is not copied.
     */
    public GameBoard(Block[][] oldBoard) {
        int boardHeight = oldBoard.length;
        int boardWidth = oldBoard[0].length;
        board = new Block[boardHeight][boardWidth];
        for(int i = 0; i < boardHeight; i++) {
            for(int j = 0; j < boardWidth; j++) {
                board[i][j] = oldBoard[i][j];
            }
        }
    }

    /**
     * Clears the board and places the four starting blocks in the center.
     */
    private void initialize() {
        for(int i = 0; i < board.length; i++) {
            for(int j = 0; j < board[0].length; j++) {
                board[i][j] = Block.BLANK;
            }
        }
        // On 8x8 both centres are 3, giving WHITE at (3,3) and (4,4) and BLACK at (3,4) and (4,3).
        // Each dimension must be at least 2, otherwise an index of -1 is used.
        int centerY = board.length/2 - 1;
        int centerX = board[0].length/2 - 1;
        board[centerY][centerX] = Block.WHITE;
        board[centerY][centerX + 1] = Block.BLACK;
        board[centerY + 1][centerX] = Block.BLACK;
        board[centerY + 1][centerX + 1] = Block.WHITE;
    }

    public int getBlackBlocksCount() {
        int blackBlocks = 0;
        for(Block[] blocks : board) {
            for(Block block : blocks) {
                if(block == Block.BLACK) {
                    blackBlocks++;
                }
            }
        }
        return blackBlocks;
    }

    public int getWhiteBlocksCount() {
        int whiteBlocks = 0;
        for(Block[] blocks : board) {
            for(Block block : blocks) {
                if(block == Block.WHITE) {
                    whiteBlocks++;
                }
            }
        }
        return whiteBlocks;
    }

    public int getBlankBlocksCount() {
        int blankBlocks = 0;
        for(Block[] blocks : board) {
            for(Block block : blocks) {
                if(block == Block.BLANK) {
                    blankBlocks++;
                }
            }
        }
        return blankBlocks;
    }

    /**
     * The game only ends when no blank cell remains.
     */
    public boolean gameFinished() {
        return getBlankBlocksCount() == 0;
    }

    public Block getBlock(int row, int col) {
        return board[row][col];
    }

    public void overrideBlock(Point2D point, Block block) {
        board[point.getY()][point.getX()] = block;
    }

    /**
     * Rejects occupied cells and the wrong colour, but accepts moves that flip nothing.
     * beforeMoveEffect sees the board before placement and afterMoveEffect sees it after the
     * flips. The turn passes only on success.
     */
    public boolean playBlock(Block block, int row, int col, Player player) {
        if(board[row][col] != Block.BLANK) return false;
        if(block != goingPlayer) return false;

        player.beforeMoveEffect(this, new Point2D(col, row));

        board[row][col] = block;
        turnEmbracedBlocks(block, row, col);

        player.afterMoveEffect(this, new Point2D(col, row));

        goingPlayer = block == Block.BLACK ? Block.WHITE : Block.BLACK;
        return true;
    }

    /**
     * Turns the embraced blocks again for the block already at the given position.
     */
    public void replayBlock(int row, int col) {
        // On a blank cell nothing flips, because every walk stops at the first blank.
        turnEmbracedBlocks(board[row][col], row, col);
    }

    /**
     * Playing the game/under simulation. No check if it is legal, doesnt change player turn etc
     */
    public boolean playBlockByForce(Block block, int row, int col) {
        // Returns false and leaves the board unchanged when the cell is occupied. goingPlayer is
        // never touched.
        if(board[row][col] != Block.BLANK) return false;
        board[row][col] = block;
        turnEmbracedBlocks(block, row, col);
        return true;
    }

    /**
     * Eight straight walks collect opposing cells until a cell of the placed colour is reached. A
     * walk ending at a blank or the border flips nothing. Example: row W B B _ with W placed at
     * column 3 flips columns 2 and 1.
     */
    private void turnEmbracedBlocks(Block block, int row, int col) {
        //Board needs to update
        ArrayList<Point2D> toUpdate = new ArrayList<>();

        // Cleared before each direction so one walk's cells never leak into another.
        ArrayList<Point2D> curWalk = new ArrayList<>();

        //Check every direction, starting with the left side walk
        for(int j = col-1; j >= 0; j--) {
            //Check in POSSIBLE WALK
            if(board[row][j] == Block.BLANK) break;

            if(board[row][j] == block) {
                //End Of Walk, find nearest my block on left side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(j, row));
        }
        //Same for right side walk
        curWalk.clear();
        for(int j = col+1; j < board[0].length; j++) {
            //Check in POSSIBLE WALK
            if(board[row][j] == Block.BLANK) break;

            if(board[row][j] == block) {
                //End Of Walk, find nearest my block on right side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(j, row));
        }
        //Same for up side walk (UP SIDE)
        curWalk.clear();
        for(int i = row-1; i >= 0; i--) {
            //Possible walk
            if(board[i][col] == Block.BLANK) break;

            if(board[i][col] == block) {
                //End Of Walk, find nearest my block on up side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(col, i));
        }
        //Same for down side walk
        curWalk.clear();
        for(int i = row+1; i < board.length; i++) {
            //Possible walk
            if(board[i][col] == Block.BLANK) break;

            if(board[i][col] == block) {
                //End Of Walk, find nearest my block on down side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(col, i));
        }
        //Same for down right side walk
        curWalk.clear();
        int rightCol = col + 1;
        for(int i = row+1; i < board.length; i++) {
            // The loop condition only bounds the row, so the column bound is checked here.
            if(rightCol >= board[0].length) break;

            //Check in POSSIBLE WALK
            if(board[i][rightCol] == Block.BLANK) break;

            if(board[i][rightCol] == block) {
                //End Of Walk, find nearest my block on down right side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(rightCol, i));
            rightCol++;
        }
        //Same for down left side walk
        curWalk.clear();
        int leftCol = col - 1;
        for(int i = row+1; i < board.length; i++) {
            if(leftCol < 0) break;

            //Check in POSSIBLE WALK
            if(board[i][leftCol] == Block.BLANK) break;

            if(board[i][leftCol] == block) {
                //End Of Walk, find nearest my block on down left side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(leftCol, i));
            leftCol--;
        }
        //Same for up left walk
        curWalk.clear();
        leftCol = col - 1;
        for(int i = row-1; i >= 0; i--) {
            if(leftCol < 0) break;

            //Check in POSSIBLE WALK
            if(board[i][leftCol] == Block.BLANK) break;

            if(board[i][leftCol] == block) {
                //End Of Walk, find nearest my block on up left side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(leftCol, i));
            leftCol--;
        }
        //Same for up right walk
        curWalk.clear();
        rightCol = col + 1;
        for(int i = row-1; i >= 0; i--) {
            if(rightCol >= board[0].length) break;

            //Check in POSSIBLE WALK
            if(board[i][rightCol] == Block.BLANK) break;

            if(board[i][rightCol] == block) {
                //End Of Walk, find nearest my block on up right side
                //CHECK IF SAME TYPE OF BLOCK (WHITE/BLACK) FOUND
                toUpdate.addAll(curWalk);
                break;
            }
            //Add To POSSIBLE WALK
            curWalk.add(new Point2D(rightCol, i));
            rightCol++;
        }

        // Flips are applied only after all eight walks are done.
        for(Point2D point : toUpdate) {
            setBlock(point, block);
        }
    }

    private void setBlock(Point2D point, Block block) {
        int y = point.getY();
        int x = point.getX();
        board[y][x] = block;
    }

    private void setBlock(int row, int col, Block block) {
        board[row][col] = block;
    }

    /**
     * Reads the first row, so the board must have at least one.
     */
    public int getWidth() {
        return board[0].length;
    }

    public int getHeight() {
        return board.length;
    }

    public Block getGoingPlayer() {
        return goingPlayer;
    }

    /**
     * Lists every blank cell in row-major order, including cells where a move would flip nothing.
     */
    public ArrayList<Point2D> getPossibleMoves() {
        ArrayList<Point2D> possibleMoves = new ArrayList<>();
        for(int i = 0; i < board.length; i++) {
            for(int j = 0; j < board[i].length; j++) {
                if(board[i][j] == Block.BLANK) {
                    possibleMoves.add(new Point2D(j, i));
                }
            }
        }
        return possibleMoves;
    }

    public ArrayList<Point2D> getContestedPositions() {
        ArrayList<Point2D> contestedPoints = new ArrayList<>();
        for(int i = 0; i < board.length; i++) {
            for(int j = 0; j < board[i].length; j++) {
                if(board[i][j] != Block.BLANK) {
                    contestedPoints.add(new Point2D(j, i));
                }
            }
        }
        return contestedPoints;
    }

    /**
     * Example: a lone WHITE corner scores 1 + 10 = 11 for WHITE and -11 for BLACK. BLANK always
     * scores 0.
     */
    public int evaluate(Block player) {
        //EVALUATION FUNCTION
        /*
            Takes into consideration
            - Count of blocks belonging to each color
            - Utility of tile (10 extra if corner, 3 extra if edge)
         */

        int whiteScore = getWhiteBlocksCount();
        int blackScore = getBlackBlocksCount();
        //Strategic positions
        for(int i = 0; i < board.length; i++) {
            for(int j = 0; j < board[i].length; j++) {
                int score = evaluateStrategicPositionScore(i, j);
                if(board[i][j] == Block.WHITE) whiteScore += score;
                if(board[i][j] == Block.BLACK) blackScore += score;
            }
        }
        //Return
        return player == Block.WHITE
                ? whiteScore - blackScore
                : (player == Block.BLACK
                ? blackScore - whiteScore
                : 0);
    }

    private int evaluateStrategicPositionScore(int i, int j) {
        // Corners are also edges. Testing corners first gives them 10, not 13.
        if(isCornerBlock(i, j)) return 10;
        if(isEdgeBlock(i, j)) return 3;
        return 0;
    }

    public boolean isCornerBlock(int i, int j) {
        return (i == 0 || i == board.length-1) && (j == 0 || j == board[0].length-1);
    }

    public boolean isEdgeBlock(int i, int j) {
        return i == 0 || i == board.length-1 || j == 0 || j == board[0].length-1;
    }

    /**
     * Distance under 2 covers all eight neighbours, since a diagonal is about 1.41. Distance 0
     * skips the cell itself.
     */
    public boolean isAloneBlock(int row, int col) {
        ArrayList<Point2D> positions = getContestedPositions();
        for (Point2D p : positions) {
            double x = Math.abs(p.getX() - col);
            double y = Math.abs(p.getY() - row);
            double distance = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            if (distance < 2 && distance != 0)
                return false;
        }
        return true;
    }

    /**
     * Top and bottom rows give left and right neighbours. Every other row gives up and down
     * neighbours, so corners only get their horizontal neighbour.
     */
    public ArrayList<Point2D> getNeighbourEdges(Point2D edge) {
        ArrayList<Point2D> neighbours = new ArrayList<>(2);
        if (edge.getY() == board.length-1 || edge.getY() == 0) {
            if (edge.getX() != 0)
                neighbours.add(new Point2D(edge.getX()-1, edge.getY()));
            if (edge.getX() < board[0].length-1)
                neighbours.add(new Point2D(edge.getX()+1, edge.getY()));
        } else {
            if (edge.getY() != 0)
                neighbours.add(new Point2D(edge.getX(), edge.getY()-1));
            if (edge.getY() < board.length-1)
                neighbours.add(new Point2D(edge.getX(), edge.getY()+1));
        }
        return neighbours;
    }

    /**
     * Blank border cells in row-major order, with corners included.
     */
    public ArrayList<Point2D> getBlankEdges() {
        ArrayList<Point2D> ret = new ArrayList<>();
        ArrayList<Point2D> moves = getPossibleMoves();
        for (Point2D m : moves)
            if (isEdgeBlock(m.getY(), m.getX()))
                ret.add(m);
        return ret;
    }

    /**
     * @return Is all corners taken
     */
    public boolean isCornersContested() {
        if (board[0][0] == Block.BLANK)
            return false;
        if (board[board.length-1][0] == Block.BLANK)
            return false;
        if (board[0][board[0].length-1] == Block.BLANK)
            return false;
        if (board[board.length-1][board[0].length-1] == Block.BLANK)
            return false;
        return true;
    }

    /**
     * Returns the live array, so writes to it change this board.
     */
    public Block[][] getBoardRepresentation() {
        return board;
    }
}
