/*
 * Gives a player piece that flips the cells around its move. beforeMoveEffect records each
 * contested position next to the move together with its color at that time. afterMoveEffect sets
 * each recorded cell to the opposite of that saved color, so the result depends on the color saved
 * beforehand, not on the color the cell holds when afterMoveEffect runs. The list is rebuilt on
 * each beforeMoveEffect, which must run before afterMoveEffect because the list is null until
 * then. It unlocks once the black Justice player (position 2) has a recorded human win.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;

public class Trickster extends Player {

    private ArrayList<DataPair> surroundingBlocksData;

    public Trickster(Activity activity, Block block, boolean isHuman) {
        super(block,
                isHuman,
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_trickster : R.drawable.black_trickster),
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_trickster_styled : R.drawable.black_trickster_styled),
                activity.getDrawable(block == Block.WHITE ? R.drawable.yellow_trickster : R.drawable.red_trickster),
                activity.getDrawable(R.drawable.game_mode_tidus));
    }

    @Override
    public void beforeMoveEffect(GameBoard mainBoard, Point2D move) {
        ArrayList<Point2D> contestedPositions = mainBoard.getContestedPositions();
        surroundingBlocksData = new ArrayList<>();

        for (Point2D point : contestedPositions) {
            double distanceX = Math.abs(point.getX() - move.getX());
            double distanceY = Math.abs(point.getY() - move.getY());
            // A Euclidean distance below 2 keeps the eight neighbours, straight ones at 1 and
            // diagonal ones at about 1.41, while a cell two steps away at exactly 2 is left out; a
            // distance of 0 is the move's own cell.
            double distance = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
            if (distance < 2 && distance != 0) {
                DataPair dataPair = new DataPair();
                dataPair.color = mainBoard.getBlock(point.getY(), point.getX());
                dataPair.position = point;
                surroundingBlocksData.add(dataPair);
            }
        }
    }

    @Override
    public void afterMoveEffect(GameBoard mainBoard, Point2D move) {
        for (DataPair dataPair : surroundingBlocksData) {
            // Any saved color other than WHITE, not only BLACK, is turned to WHITE.
            if (dataPair.color == Block.WHITE) {
                mainBoard.overrideBlock(dataPair.position, Block.BLACK);
            } else {
                mainBoard.overrideBlock(dataPair.position, Block.WHITE);
            }
        }
    }

    @Override
    public boolean isAvailableAsOpponent(Activity currentContext) {
        PlayerGenerator playerGenerator = new PlayerGenerator(currentContext);
        return !playerGenerator.getPlayer2(2, false).isUndefeated(currentContext);
    }

    public String getName() {
        return "Tidus";
    }

    @Override
    public String getEffectText() {
        return "Flip all blocks surrounding the inserted block.";
    }

    @Override
    public int getEffectTextColorId() {
        return R.color.text_effect_blue;
    }

    @Override
    public String getFlavorText() {
        return "Does not talk much. Always available when you need him the most, along with a bright smile.";
    }

    /**
     * Pairs a position with the color it had when beforeMoveEffect ran.
     */
    private class DataPair {
        public Block color;
        public Point2D position;
    }
}
