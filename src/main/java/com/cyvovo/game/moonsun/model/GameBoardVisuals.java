/*
 * Builds a grid of image buttons that mirrors a GameBoard inside the activity's game field, and
 * keeps it in step with the board. setup must run first: it stores both players, fills the
 * portraits, creates one row layout per board row and one button per cell, then draws the board. A
 * click finds its cell by scanning the grid, lets a human player whose turn it is play there, and
 * redraws. update repaints every cell, the score texts, the weighted advantage bars and the turn
 * label. A cell whose color differs from its button tag is animated with a flip; other cells are
 * redrawn directly.
 */
package com.cyvovo.game.moonsun.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.players.Player;
import com.cyvovo.game.moonsun.utils.Point2D;

public class GameBoardVisuals {
    private Activity context;
    private Player player1;
    private Player player2;

    /**
     * Set only by setup. Cells are read as row child y, then column child x of this layout, so
     * setup must run before update or any flip.
     */
    private LinearLayout parentField;


    public GameBoardVisuals(Activity context) {
        this.context = context;
    }

    public void setup(GameBoard board, Player player1, Player player2) {
        this.player1 = player1;
        this.player2 = player2;

        setupPlayerPortraits(player1, player2);

        //Define Game Field Visuals
        parentField = context.findViewById(R.id.gameField);

        for(int i = 0; i < board.getHeight(); i++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the field's height equally among the rows; for
            // example, an 8-row board gives each row one eighth.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            rowLayout.setLayoutParams(rowParams);
            for (int j = 0; j < board.getWidth(); j++) {
                ImageButton blockButton = new ImageButton(context);
                blockButton.setBackgroundColor(context.getColor(R.color.game_field_green));
                blockButton.setScaleType(ImageView.ScaleType.FIT_XY);
                blockButton.setAdjustViewBounds(true);
                blockButton.setPadding(0, 0, 0, 0);
                // The listener does not keep i and j. It rescans every row and column, comparing
                // each button with the clicked view to recover the cell.
                blockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Infer position
                        for(int i = 0; i < board.getHeight(); i++) {
                            for(int j = 0; j < board.getWidth(); j++) {
                                //Get Button of position
                                ImageButton button = (ImageButton)((LinearLayout)parentField.getChildAt(i)).getChildAt(j);
                                if(button == view) {
                                    //Try to place the block, this will be auto validated
                                    //Human player 1 places white, human player 2 places black
                                    if (player1.isHuman() && board.getGoingPlayer() == player1.getColor())
                                        board.playBlock(Block.WHITE, i, j, player1);
                                    if (player2.isHuman() && board.getGoingPlayer() == player2.getColor())
                                        board.playBlock(Block.BLACK, i, j, player2);

                                }
                            }
                        }
                        //Update UI
                        update(board);
                    }
                });
                // Width 0 with weight 1 gives each button an equal share of its row's width.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                // One density-independent pixel in screen pixels; for example, density 2.0 gives a
                // 2-pixel margin on each side.
                int pixel = (int)(1 * context.getResources().getDisplayMetrics().density);
                buttonParams.setMargins(pixel, pixel, pixel, pixel);
                blockButton.setLayoutParams(buttonParams);
                // Inserting at index j keeps the child order equal to the column order, which the
                // click handler and updateBlocksVisual rely on.
                rowLayout.addView(blockButton, j);
            }
            // Rows are appended in order, so child index equals row number.
            parentField.addView(rowLayout);
        }
        //Update UI
        update(board);
    }

    private void setupPlayerPortraits(Player player1, Player player2) {
        ImageView portrait1 = context.findViewById(R.id.PortraitPlayer1);
        ImageView portrait2 = context.findViewById(R.id.PortraitPlayer2);

        portrait1.setImageDrawable(player1.getPortrait());
        portrait2.setImageDrawable(player2.getPortrait());
    }

    public void update(GameBoard board) {
        //Loop through board
        for(int i = 0; i < board.getHeight(); i++) {
            // updateBlocksVisual takes the column before the row, so j is passed as x and i as y.
            for(int j = 0; j < board.getWidth(); j++) {
                //Get Button of position
                updateBlocksVisual(board.getBlock(i, j), j, i);
            }
        }

        updateScoreBoard(board);

        updateGoingPlayer(board);
    }

    private void updateGoingPlayer(GameBoard board) {
        // Any going player other than WHITE, including BLANK, shows the player 2 text.
        String turnText = board.getGoingPlayer() == Block.WHITE
                ? context.getString(R.string.player_1_going_turn)
                : context.getString(R.string.player_2_going_turn);
        ((TextView)context.findViewById(R.id.goingTurn)).setText(turnText);
    }

    private void updateBlocksVisual(Block block, int x, int y) {
        Point2D position = new Point2D(x, y);
        ImageButton button = (ImageButton)((LinearLayout)parentField.getChildAt(y)).getChildAt(x);
        // Blank cells only lose their image; their tag and background are left unchanged.
        if(block.isContested()) {
            //If visual and the experienced block are NOT same color
            //Pending flip animation.
            if(block == Block.WHITE && button.getTag() != Block.WHITE) {
                button.setTag(Block.WHITE);
                flip(button, Block.WHITE, player1.isMarkedPosition(position));
            } else if(block == Block.BLACK && button.getTag() != Block.BLACK) {
                button.setTag(Block.BLACK);
                flip(button, Block.BLACK, player2.isMarkedPosition(position));
            } else if (block == Block.WHITE) {
                noFlip(button, Block.WHITE, player1.isMarkedPosition(position));
            } else if(block == Block.BLACK) {
                noFlip(button, Block.BLACK, player2.isMarkedPosition(position));
            }
        } else {
            //blank
            //Set icon to null
            button.setImageDrawable(null);
        }
    }

    private void updateScoreBoard(GameBoard board) {
        int whiteBlocks = board.getWhiteBlocksCount();
        int blackBlocks = board.getBlackBlocksCount();

        //Advantage bars sized by layout weight
        ImageView barPlayer1 = context.findViewById(R.id.advantageBarPlayer1);
        ImageView barPlayer2 = context.findViewById(R.id.advantageBarPlayer2);

        // Block counts become layout weights, so leftover space in the bar row is shared in
        // proportion to each score; for example, 20 white and 12 black give player 1's bar 20 of
        // 32 shares.
        LinearLayout.LayoutParams player1Layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, whiteBlocks);
        LinearLayout.LayoutParams player2Layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, blackBlocks);

        barPlayer1.setLayoutParams(player1Layout);
        barPlayer2.setLayoutParams(player2Layout);

        //Score TextViews
        TextView textPlayer1 = context.findViewById(R.id.scorePlayer1);
        TextView textPlayer2 = context.findViewById(R.id.scorePlayer2);

        // Appending "" passes a String; TextView.setText with a bare int would treat the count as
        // a resource id.
        textPlayer1.setText(whiteBlocks + "");
        textPlayer2.setText(blackBlocks + "");
    }

    /**
     * White uses player 1's icon on the dark green background, and black uses player 2's on light
     * green. Marked positions take the marked icon instead.
     */
    public void noFlip(ImageButton button, Block type, boolean isMarked) {
        if(type == Block.WHITE) {
            button.setImageDrawable(!isMarked
                    ? player1.getIcon()
                    : player1.getMarkedIcon());
            button.setBackgroundColor(context.getColor(R.color.game_field_contested_dark_green));
        } else {
            button.setImageDrawable(!isMarked
                    ? player2.getIcon()
                    : player2.getMarkedIcon());
            button.setBackgroundColor(context.getColor(R.color.game_field_contested_light_green));
        }
    }

    /**
     * Two 160 ms scaleY animations run back to back, about 320 ms in all: the first squashes the
     * button to zero height, then its end listener swaps the icon and background, and the second
     * restores full height, so the new color appears while the button is flat.
     */
    public void flip(ImageButton button, Block type, boolean isMarked) {
        //Tag with new tag
        button.setTag(type);
        //Prepare animation hides first
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(button, "scaleY",  1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(button, "scaleY", 0f, 1f);

        //Prepare animation speed
        anim1.setDuration(160);
        anim2.setDuration(160);

        //Prepare animation interpolator
        anim1.setInterpolator(new DecelerateInterpolator());
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());

        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(type == Block.WHITE) {
                    button.setImageDrawable(!isMarked
                            ? player1.getIcon()
                            : player1.getMarkedIcon());
                    button.setBackgroundColor(context.getColor(R.color.game_field_contested_dark_green));
                } else {
                    button.setImageDrawable(!isMarked
                            ? player2.getIcon()
                            : player2.getMarkedIcon());
                    button.setBackgroundColor(context.getColor(R.color.game_field_contested_light_green));
                }
                // The second animation starts only here, after the drawable swap, so it never
                // overlaps the first.
                anim2.start();
            }
        });

        anim1.start();
    }
}
