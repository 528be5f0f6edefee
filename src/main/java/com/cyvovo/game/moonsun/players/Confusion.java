/*
 * Gives a player piece whose special move repeats its last placement: afterMoveEffect memorizes
 * each move and makes it the only marked position, and the next beforeMoveEffect calls replayBlock
 * on that cell if the cell still holds this player's color. The memorized point is the only state
 * carried from one turn to the next, so beforeMoveEffect depends on afterMoveEffect having run for
 * the prior move. It is offered as an opponent only once the black Justice player (position 2) has
 * a recorded human win.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

public class Confusion extends Player {

    /**
     * Null until the first afterMoveEffect, so the first turn replays nothing.
     */
    private Point2D memorizeMove;

    public Confusion(Activity activity, Block block, boolean isHuman) {
        super(block,
                isHuman,
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_confusion : R.drawable.black_confusion),
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_confusion_styled : R.drawable.black_confusion_styled),
                activity.getDrawable(block == Block.WHITE ? R.drawable.yellow_confusion : R.drawable.red_confusion),
                activity.getDrawable(R.drawable.game_mode_hophu));
    }

    @Override
    public void beforeMoveEffect(GameBoard mainBoard, Point2D move) {
        // Skipped when the cell has changed color since, e.g. a memorized white cell that is now
        // black is not replayed.
        if (memorizeMove != null && mainBoard.getBlock(memorizeMove.getY(), memorizeMove.getX()) == getColor()) {
            mainBoard.replayBlock(memorizeMove.getY(), memorizeMove.getX());
        }
    }

    @Override
    public void afterMoveEffect(GameBoard mainBoard, Point2D move) {
        // The previous move was already replayed in beforeMoveEffect; only the new one is kept.
        memorizeMove = move;
        getMarkedPositions().clear();
        getMarkedPositions().add(move);
    }

    @Override
    public boolean isAvailableAsOpponent(Activity currentContext) {
        PlayerGenerator playerGenerator = new PlayerGenerator(currentContext);
        return !playerGenerator.getPlayer2(2, false).isUndefeated(currentContext);
    }

    public String getName() {
        return "Hophu";
    }

    @Override
    public String getEffectText() {
        return "Previous placed block gets replayed if preserved.";
    }

    @Override
    public int getEffectTextColorId() {
        return R.color.text_effect_green;
    }

    @Override
    public String getFlavorText() {
        return "Plenty of eyes, but each one tell a different story.";
    }
}
