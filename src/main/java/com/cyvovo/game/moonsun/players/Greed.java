/*
 * Gives a player piece that replays every cell its move changed and, on its 20th move, takes up to
 * five edge cells of the other color. beforeMoveEffect snapshots the board representation and
 * prunes marks on cells no longer in this color. afterMoveEffect takes a second snapshot, compares
 * it with the first and calls replayBlock on each differing cell, then counts the move. The two
 * methods share the snapshot fields, so each afterMoveEffect needs a beforeMoveEffect on the same
 * turn first. It unlocks once the black Trickster player (position 1) has a recorded human win.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;
import java.util.Random;

public class Greed extends Player {

    private ArrayList<Point2D> removeList = new ArrayList<>();
    /**
     * Board state from beforeMoveEffect; null until that method first runs.
     */
    private Block[][] copyRepresentation;
    private Block[][] newCopyRepresentation;
    /**
     * Counts calls to afterMoveEffect; the seizing branch fires only when it equals exactly 20, so
     * it runs at most once per instance.
     */
    private int playedBlockCount = 0;

    public Greed(Activity activity, Block block, boolean isHuman) {
        super(block,
                isHuman,
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_greed : R.drawable.black_greed),
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_greed_styled : R.drawable.black_greed_styled),
                activity.getDrawable(block == Block.WHITE ? R.drawable.yellow_greed : R.drawable.red_greed),
                activity.getDrawable(R.drawable.game_mode_waves));
    }

    @Override
    public void beforeMoveEffect(GameBoard mainBoard, Point2D move) {
        copyRepresentation = new GameBoard(mainBoard.getBoardRepresentation()).getBoardRepresentation();
        removeList.clear();
        for (int i = 0; i < getMarkedPositions().size(); i++) {
            Point2D point = getMarkedPositions().get(i);
            if (mainBoard.getBlock(point.getY(), point.getX()) != getColor()) {
                removeList.add(point);
            }
        }
        getMarkedPositions().removeAll(removeList);
    }

    @Override
    public void afterMoveEffect(GameBoard mainBoard, Point2D move) {
        newCopyRepresentation = new GameBoard(mainBoard.getBoardRepresentation()).getBoardRepresentation();
        // Rows are indexed by i and columns by j, matching the getBlock(y, x) order; the width is
        // read from row 0, so every row is taken to be that long.
        for (int i = 0; i < copyRepresentation.length; i++) {
            for (int j = 0; j < copyRepresentation[0].length; j++) {
                if (newCopyRepresentation[i][j] != copyRepresentation[i][j]) {
                    mainBoard.replayBlock(i, j);
                }
            }
        }
        playedBlockCount++;

        // trigger domination effect
        if (playedBlockCount == 20) {
            ArrayList<Point2D> contestedPositions = mainBoard.getContestedPositions();
            ArrayList<Point2D> dominationList = new ArrayList<>();
            // The other color is the opposite of this player's; only edge cells currently holding
            // it become candidates.
            Block enemyBlock = getColor() == Block.WHITE ? Block.BLACK : Block.WHITE;
            for (Point2D point : contestedPositions) {
                if (mainBoard.isEdgeBlock(point.getY(), point.getX())
                        && mainBoard.getBlock(point.getY(), point.getX()) == enemyBlock) {
                    dominationList.add(point);
                }
            }
            Random random = new Random();
            int count = 0;
            // Picks without repeats by removing each chosen entry, e.g. with 3 candidates all 3
            // are taken, with 8 only 5 random ones.
            while (!dominationList.isEmpty() && count < 5) {
                int i = random.nextInt(dominationList.size());
                mainBoard.overrideBlock(dominationList.get(i), getColor());
                getMarkedPositions().add(dominationList.get(i));
                dominationList.remove(i);
                count++;
            }
        }
    }

    @Override
    public boolean isAvailableAsOpponent(Activity currentContext) {
        PlayerGenerator playerGenerator = new PlayerGenerator(currentContext);
        return !playerGenerator.getPlayer2(1, false).isUndefeated(currentContext);
    }

    public String getName() {
        return "Waves";
    }

    @Override
    public String getEffectText() {
        return "Turned blocks from the inserted block gets replayed."
                + " At turn 40, take control of edge blocks affecting up to 5 targets.";
    }

    @Override
    public int getEffectTextColorId() {
        return R.color.text_effect_legendary;
    }

    @Override
    public String getFlavorText() {
        return "Royalty, known as the flower prince. Legends has it that he always win.";
    }
}
