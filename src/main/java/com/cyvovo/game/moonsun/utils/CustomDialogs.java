package com.cyvovo.game.moonsun.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.players.Player;

public class CustomDialogs {

    /**
     * Tells that the ghost's ability can only be selected once the ghost has been defeated.
     */
    public static void denyAbilityDialog(Activity activity, Player player) {
        new AlertDialog.Builder(activity)
                .setTitle(player.getName())
                .setMessage("The ability of " + player.getName()
                        + " can only be used after " + player.getName() + " has been defeated.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows win or loss with the final score, white first. Its button ends the board screen.
     */
    public static void showResultDialog(final Activity activity, boolean resultGood, GameBoard board) {
        new AlertDialog.Builder(activity)
                .setTitle(resultGood ? "Victory" : "Defeat")
                .setMessage("Final score: " + board.getWhiteBlocksCount() + " - "
                        + board.getBlackBlocksCount())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
