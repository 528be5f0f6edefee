/*
 * Drives the opponent-selection screen: a row of ghost buttons, a row of navigation marks at
 * matching indices, and text describing the focused ghost. Two indices are kept, the selected one
 * passed as the first player code and the focused one passed as the second, and each change is
 * followed by refreshing text, marks and highlight. Tapping a ghost moves focus only if that
 * player is available, selecting copies focus into the selection unless the focused player is
 * undefeated, and play launches the board with both indices.
 */
package com.cyvovo.game.moonsun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovo.game.moonsun.players.Player;
import com.cyvovo.game.moonsun.players.PlayerGenerator;
import com.cyvovo.game.moonsun.utils.CustomDialogs;

public class MainActivity extends AppCompatActivity {

    /**
     * Index of the ghost sent as playerCode1. Both indices start at 2, so both rows need at least
     * three children.
     */
    private int selectedIndex = 2;
    /**
     * Index of the ghost whose details are shown and which is sent as playerCode2.
     */
    private int inFocusIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialize();
    }

    private void initialize() {
        updateText();
        updateMarks();
        updateFocusHighlight();

        PlayerGenerator playerGenerator = new PlayerGenerator(this);

        LinearLayout llGhosts = findViewById(R.id.ghosts);
        ImageButton ibGhost;
        Player ghostPlayer;
        // A ghost whose player is not available as an opponent keeps the image given in the
        // layout.
        for (int i = 0; i < llGhosts.getChildCount(); i++) {
            ibGhost = (ImageButton)llGhosts.getChildAt(i);
            ghostPlayer = playerGenerator.getPlayer2(i, false);
            if (ghostPlayer.isAvailableAsOpponent(this))
                ibGhost.setImageDrawable(ghostPlayer.getGhostImage());
        }
    }

    public void focus (View v) {

        LinearLayout llGhosts = findViewById(R.id.ghosts);
        // Looks up the tapped button's index; a view outside the row changes no index but still
        // triggers the refresh below.
        for (int i = 0; i < llGhosts.getChildCount(); i++) {
            if (v.equals(llGhosts.getChildAt(i))) {

                PlayerGenerator playerGenerator = new PlayerGenerator(this);
                Player p = playerGenerator.getPlayer2(i, false);

                if (p.isAvailableAsOpponent(this)) {
                    inFocusIndex = i;
                } else {
                    // Deny selection by shake animation.
                    Animation anim = AnimationUtils.loadAnimation(this,
                            R.anim.shake);
                    v.startAnimation(anim);
                    // Returning here skips the refresh, so focus, text and marks stay as they
                    // were.
                    return;
                }
                break;
            }
        }
        updateText();
        updateMarks();
        updateFocusHighlight();
    }


    private void updateFocusHighlight() {
        LinearLayout llGhosts = findViewById(R.id.ghosts);
        for (int i = 0; i < llGhosts.getChildCount(); i++) {
            // Every button is reset first so the previously focused one loses its highlight.
            llGhosts.getChildAt(i).setBackgroundResource(R.color.background_game_mode_darker_blue);
        }
        llGhosts.getChildAt(inFocusIndex).setBackgroundResource(R.color.highlight_ghost_focus);
    }

    public void select (View v) {

        LinearLayout llNavigationMarks
                = findViewById(R.id.navigationMarks);

        // Selecting the ghost that is already selected is refused with a wobble on its mark.
        if (selectedIndex == inFocusIndex) {

            // Deny selection by wobble animation.
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.wobble);
            llNavigationMarks.getChildAt(selectedIndex).startAnimation(anim);

        } else {

            PlayerGenerator playerGenerator = new PlayerGenerator(this);
            Player p = playerGenerator.getPlayer2(inFocusIndex, false);
            // An undefeated ghost cannot be selected; a dialog explains why and the selection
            // stays unchanged.
            if (p.isUndefeated(this)) {
                CustomDialogs.denyAbilityDialog(this, p);
            } else {
                selectedIndex = inFocusIndex;
                updateMarks();
            }
        }
    }

    private void updateText () {

        PlayerGenerator playerGenerator = new PlayerGenerator(this);
        // Details come from the focused index, not the selected one.
        Player player = playerGenerator.getPlayer1(inFocusIndex, false);

        TextView tvName = findViewById(R.id.ghostName);
        tvName.setText(player.getName());

        TextView tvBestScore = findViewById(R.id.ghostBestScore);
        tvBestScore.setText(player.getBestScoreText(this));

        ImageView ivBestScoreMedal
                = findViewById(R.id.ghostBestScoreMedal);
        ivBestScoreMedal.setImageDrawable(player.getBestScoreMedal(this));

        TextView tvEffect = findViewById(R.id.ghostEffect);
        tvEffect.setText(player.getEffectText());
        tvEffect.setTextColor(getColor(player.getEffectTextColorId()));

        ((TextView)findViewById(R.id.ghostEffectHeadline)).setTextColor(
                getColor(player.getEffectTextColorId()));

        TextView tvFlavor = findViewById(R.id.ghostFlavor);
        tvFlavor.setText(player.getFlavorText());
    }

    private void updateMarks () {

        ImageView ivMark;
        LinearLayout llNavigationMarks
                = findViewById(R.id.navigationMarks);
        for (int i = 0; i < llNavigationMarks.getChildCount(); i++) {
            ivMark = (ImageView)llNavigationMarks.getChildAt(i);
            // All marks are cleared first so arrows left at earlier indices disappear.
            ivMark.setImageDrawable(null);
        }
        // When both indices match, a single combined arrow stands in for the two separate ones.
        if (selectedIndex == inFocusIndex) {
            ivMark = (ImageView)llNavigationMarks.getChildAt(selectedIndex);
            ivMark.setImageDrawable(getDrawable(R.drawable.in_focus_and_selected_arrow));
        } else {
            // Updating selectedIndex.
            ivMark = (ImageView)llNavigationMarks.getChildAt(selectedIndex);
            ivMark.setImageDrawable(getDrawable(R.drawable.selected_arrow));

            // Updating inFocusIndex.
            ivMark = (ImageView)llNavigationMarks.getChildAt(inFocusIndex);
            ivMark.setImageDrawable(getDrawable(R.drawable.in_focus_arrow));
        }
    }

    public void play(View view) {

        Intent boardIntent = new Intent(this, BoardActivity.class);
        // BoardActivity reads these keys and builds player1 from the selected index and player2
        // from the focused one.
        boardIntent.putExtra("playerCode1", selectedIndex);
        boardIntent.putExtra("playerCode2", inFocusIndex);

        startActivity(boardIntent);
    }
}
