/*
 * Runs one game: it reads the two player codes from the launching intent, builds a 14-by-10 board
 * with its visuals, and starts a background thread that plays the moves of any non-human side.
 * Each computer move is searched and played on that thread, and the screen is then redrawn on the
 * UI thread. Once the board reports the game finished, the computer player's best score is stored
 * and a result dialog is shown, also on the UI thread.
 */
package com.cyvovo.game.moonsun;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvovo.game.moonsun.model.AI;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.model.GameBoardVisuals;
import com.cyvovo.game.moonsun.players.Player;
import com.cyvovo.game.moonsun.players.PlayerGenerator;
import com.cyvovo.game.moonsun.utils.CustomDialogs;
import com.cyvovo.game.moonsun.utils.Point2D;

public class BoardActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous runnables below can pass the activity to score storage and to the
     * dialog.
     */
    private final Activity context = this;
    private GameBoard board;
    private GameBoardVisuals visuals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);
        PlayerGenerator playerGenerator = new PlayerGenerator(this);
        // A missing extra yields code 0 for that player.
        int playerCode1 = this.getIntent().getIntExtra("playerCode1", 0);
        int playerCode2 = this.getIntent().getIntExtra("playerCode2", 0);
        final Player player1 = playerGenerator.getPlayer1(playerCode1, true);
        final Player player2 = playerGenerator.getPlayer2(playerCode2, false);

        initializeGameBoard(player1, player2);
    }

    private void initializeGameBoard(final Player player1, final Player player2) {
        final int boardHeight = 14;
        final int boardWidth = 10;
        board = new GameBoard(boardHeight, boardWidth);
        visuals = new GameBoardVisuals(this);
        visuals.setup(board, player1, player2);

        (new Thread(new Runnable(){
            @Override
            public void run() {
                Point2D move;
                // The loop keeps polling until the game ends or the screen is destroyed. It acts
                // only when the side to move belongs to a non-human player, and does nothing on a
                // human's turn.
                do {

                    // White's turn belongs to player1 and black's to player2, so the search runs
                    // only when the side to move is not human.
                    if (board.getGoingPlayer() == Block.BLACK && player2.isHuman() == false ||
                            board.getGoingPlayer() == Block.WHITE && player1.isHuman() == false) {

                        Player goingPlayer = player1.isHuman() == false ? player1 : player2;

                        final long startTime = System.nanoTime();
                        long currentTime = 0;
                        // With depth 1, getMoveParallel hands depth 0 to each callable, so every
                        // candidate is scored by evaluating the board after each pruned opponent
                        // reply and keeping the lowest.
                        move = AI.getMoveParallel(board, board.getGoingPlayer(), 1);
                        board.playBlock(board.getGoingPlayer(), move.getY(), move.getX(), goingPlayer);
                        // Holds the turn until 500,000,000 ns, half a second, have passed since
                        // the search began; a search that already took longer adds no wait.
                        while (500000000 > currentTime) {
                            System.gc();
                            currentTime = System.nanoTime() - startTime;
                        }

                        // Update the visuals.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                visuals.update(board);
                            }
                        });

                    }
                } while (!board.gameFinished() && !isDestroyed());
                // A game left unfinished stores no score and shows no result.
                if (!board.gameFinished()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean resultGood = false;
                        // Player1 moves on white's turns, so with player1 human a good result
                        // means more white blocks, and the computer player2's score is recorded;
                        // otherwise a good result means more black blocks and player1's score is
                        // recorded.
                        if (player1.isHuman() == true) {
                            if (board.getWhiteBlocksCount() > board.getBlackBlocksCount())
                                resultGood = true;
                            player2.storeBestScore(context, true, board.getWhiteBlocksCount(),
                                    board.getBlackBlocksCount());
                        } else {
                            if (board.getWhiteBlocksCount() < board.getBlackBlocksCount())
                                resultGood = true;
                            player1.storeBestScore(context, false, board.getWhiteBlocksCount(),
                                    board.getBlackBlocksCount());
                        }
                        CustomDialogs.showResultDialog(context, resultGood, board);
                    }
                });
            }
        })).start();
    }

}
