/*
 * Maps a selection position from 0 to 4 to a new piece, white for player 1 and black for player 2,
 * and any other position gives Justice. The unlock checks call getPlayer2 to read another piece's
 * record: Justice (2) is always open, Trickster (1) and Confusion (3) need a win over Justice,
 * Greed (0) needs one over Trickster and Domination (4) one over Confusion.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;

import com.cyvovo.game.moonsun.model.Block;

public class PlayerGenerator {

    /**
     * Used to load the drawables of every piece built here.
     */
    private Activity context;

    public PlayerGenerator(Activity context) {
        this.context = context;
    }

    public Player getPlayer1(int position, boolean isHuman) {
        switch (position) {
            case 0:
                return new Greed(context, Block.WHITE, isHuman);
            case 1:
                return new Trickster(context, Block.WHITE, isHuman);
            case 2:
                return new Justice(context, Block.WHITE, isHuman);
            case 3:
                return new Confusion(context, Block.WHITE, isHuman);
            case 4:
                return new Domination(context, Block.WHITE, isHuman);
            default:
                return new Justice(context, Block.WHITE, isHuman);
        }
    }

    public Player getPlayer2(int position, boolean isHuman) {
        switch (position) {
            case 0:
                return new Greed(context, Block.BLACK, isHuman);
            case 1:
                return new Trickster(context, Block.BLACK, isHuman);
            case 2:
                return new Justice(context, Block.BLACK, isHuman);
            case 3:
                return new Confusion(context, Block.BLACK, isHuman);
            case 4:
                return new Domination(context, Block.BLACK, isHuman);
            default:
                return new Justice(context, Block.BLACK, isHuman);
        }
    }
}
