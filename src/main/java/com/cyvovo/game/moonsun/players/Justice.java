/*
 * Gives the plain player piece: both move hooks do nothing, so a move changes the board only
 * through the caller's own rules. It keeps the base isAvailableAsOpponent, which always returns
 * true, so it is always selectable, and Trickster and Confusion unlock only after a human win
 * against its black form at PlayerGenerator position 2.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

public class Justice extends Player {

    private int memoryPiecesCount = 4;
    private int addPieces = 0;

    public Justice(Activity activity, Block block, boolean isHuman) {
        super(block,
                isHuman,
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_justice : R.drawable.black_justice),
                activity.getDrawable(block == Block.WHITE ? R.drawable.white_justice_styled : R.drawable.black_justice_styled),
                activity.getDrawable(block == Block.WHITE ? R.drawable.yellow_justice : R.drawable.red_justice),
                activity.getDrawable(R.drawable.game_mode_ewelinka));
    }

    /**
     * Both hooks have to be present because Player declares them abstract.
     */
    @Override
    public void beforeMoveEffect(GameBoard mainBoard, Point2D move) {
    }

    @Override
    public void afterMoveEffect(GameBoard mainBoard, Point2D move) {
    }

    public String getName() {
        return "Ewelinka";
    }

    @Override
    public String getEffectText() {
        return "Use no special ability, only a remarkable mind can turn the tide.";
    }

    @Override
    public int getEffectTextColorId() {
        return R.color.text_effect_white;
    }

    @Override
    public String getFlavorText() {
        return "Do not be fooled by the ears, she does not say meow if cuddled with.";
    }
}
