/*
 * Gives a player piece that may seize cells at random after each of its moves and tracks the cells
 * it seized. afterMoveEffect walks every contested position and, for each one not in this player's
 * color, takes it with a one-in-100 chance and marks it. beforeMoveEffect later drops marks whose
 * cell no longer holds this color. It unlocks once the black Confusion player (position 3) has a
 * recorded human win.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;
import java.util.Random;

public class Domination extends Player {

    /**
     * Scratch list reused on each call; collecting first and removing afterwards keeps the marked
     * list unchanged while it is being indexed.
     */
    private ArrayList<Point2D> removeList = new ArrayList<>();

    public Domination(Activity activity, Block block, boolean isHuman) {
        super(block,
                isHuman,
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_dominance : R.drawable.black_dominance),
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_dominance_styled : R.drawable.black_dominance_styled),
                activity.getDrawable(block == Block.WHITE ? R.drawable.yellow_dominance : R.drawable.red_dominance),
                activity.getDrawable(R.drawable.game_mode_nythir));
    }


    @Override
    public void beforeMoveEffect(GameBoard mainBoard, Point2D move) {
        removeList.clear();
        for (int i = 0; i < getMarkedPositions().size(); i++) {
            Point2D point = getMarkedPositions().get(i);
            // A marked cell that now holds another color is unmarked, so marks only cover cells
            // this player still holds.
            if (mainBoard.getBlock(point.getY(), point.getX()) != getColor()) {
                removeList.add(point);
            }
        }
        getMarkedPositions().removeAll(removeList);
    }

    @Override
    public void afterMoveEffect(GameBoard mainBoard, Point2D move) {
        ArrayList<Point2D> contestedPositions = mainBoard.getContestedPositions();
        // A fresh Random per move; nextInt(100) yields 0 to 99, so the test against 0 passes for
        // about 1 cell in 100, e.g. roughly 3 of 300 non-own cells.
        Random random = new Random();
        for (Point2D point : contestedPositions) {
            if (mainBoard.getBlock(point.getY(), point.getX()) != getColor()) {
                if (random.nextInt(100) == 0) {
                    mainBoard.overrideBlock(point, getColor());
                    getMarkedPositions().add(point);
                }
            }
        }
    }

    @Override
    public boolean isAvailableAsOpponent(Activity currentContext) {
        PlayerGenerator playerGenerator = new PlayerGenerator(currentContext);
        return !playerGenerator.getPlayer2(3, false).isUndefeated(currentContext);
    }

    public String getName() {
        return "Nythir";
    }

    @Override
    public String getEffectText() {
        return "After playing a block, give each opposing block a 1% chance to turn as well.";
    }

    @Override
    public int getEffectTextColorId() {
        return R.color.text_effect_purple;
    }

    @Override
    public String getFlavorText() {
        return "Love bites from this guy may be lethal, and should be avoided at all cost!";
    }
}
