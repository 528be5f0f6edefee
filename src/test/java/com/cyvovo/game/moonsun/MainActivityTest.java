/*
 * Robolectric tests of the ghost picker: which ghost is in focus, which is selected, which are
 * locked, and what the Play button sends to the board. Five ghost views sit in a row above a
 * matching row of navigation marks. The helpers read the mark drawables, find the buttons in the
 * screen's last row, and mark a ghost as beaten by storing a win over it, so the order of defeat
 * calls in a test sets which ghosts later clicks can reach.
 */
package com.cyvovo.game.moonsun;

import static com.cyvovo.game.moonsun.BoardActivityTest.resId;
import static com.cyvovo.game.moonsun.BoardActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovo.game.moonsun.players.PlayerGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncherWithEwelinkaInFocus() {
        // Starting from the package's launch intent checks that the picker opens from the launcher
        // with Ewelinka, index 2, in focus.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvovo.game.moonsun");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals("Ewelinka", text(activity, R.id.ghostName));
        TextView effect = activity.findViewById(R.id.ghostEffect);
        assertEquals("Use no special ability, only a remarkable mind can turn the tide.", effect.getText().toString());
        assertEquals(activity.getColor(R.color.text_effect_white), effect.getCurrentTextColor());

        LinearLayout ghosts = activity.findViewById(R.id.ghosts);
        int[] expected = {R.drawable.ghost_locked, R.drawable.ghost_locked, R.drawable.game_mode_ewelinka,
                R.drawable.ghost_locked, R.drawable.ghost_locked};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], resId((ImageView) ghosts.getChildAt(i)));
        }
        // When one ghost is both in focus and selected, its mark uses the combined arrow; the
        // other marks have no drawable, read as 0.
        assertArrayEquals(new int[] {0, 0, R.drawable.in_focus_and_selected_arrow, 0, 0}, marks(activity));
    }

    private static View child(MainActivity activity, int layoutId, int index) {
        return ((LinearLayout) activity.findViewById(layoutId)).getChildAt(index);
    }

    /** The picker's Select (0) or Play (1) button, in the last row of its screen. */
    private static View button(MainActivity activity, int index) {
        // The content view's first child is the screen root, and its last child is the row holding
        // the two buttons.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) screen.getChildAt(screen.getChildCount() - 1)).getChildAt(index);
    }

    private static void defeat(MainActivity activity, int position) {
        // Stores an 80 - 60 result with the human as WHITE against the ghost at this position,
        // which counts as a defeat; a 70 - 70 result would not, per the unlock test in
        // PlayersTest.
        new PlayerGenerator(activity).getPlayer2(position, false).storeBestScore(activity, true, 80, 60);
    }

    private static int[] marks(MainActivity activity) {
        int[] marks = new int[5];
        for (int i = 0; i < 5; i++) {
            ImageView mark = (ImageView) child(activity, R.id.navigationMarks, i);
            // A mark with no drawable reads as 0 so that it fits the int array compared in the
            // tests.
            marks[i] = mark.getDrawable() == null ? 0 : resId(mark);
        }
        return marks;
    }

    @Test
    public void anAvailableGhostTakesTheFocusAndALockedOneOnlyShakes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ghost 1 is locked at the start, so the click only starts an animation and the focus
        // stays on Ewelinka.
        child(activity, R.id.ghosts, 1).performClick();
        assertNotNull(child(activity, R.id.ghosts, 1).getAnimation());
        assertEquals("Ewelinka", text(activity, R.id.ghostName));

        // Beating Ewelinka opens Tidus at index 1, so the same click now moves the focus.
        defeat(activity, 2);
        child(activity, R.id.ghosts, 1).performClick();
        assertEquals("Tidus", text(activity, R.id.ghostName));
        // With no stored score, Tidus shows Unchallenged and no medal.
        assertEquals("Unchallenged", text(activity, R.id.ghostBestScore));
        assertNull(((ImageView) activity.findViewById(R.id.ghostBestScoreMedal)).getDrawable());
        assertEquals("Flip all blocks surrounding the inserted block.", text(activity, R.id.ghostEffect));
        int blue = activity.getColor(R.color.text_effect_blue);
        assertEquals(blue, ((TextView) activity.findViewById(R.id.ghostEffect)).getCurrentTextColor());
        assertEquals(blue, ((TextView) activity.findViewById(R.id.ghostEffectHeadline)).getCurrentTextColor());
        assertTrue(text(activity, R.id.ghostFlavor).startsWith("Does not talk much."));
        // The focus moved to 1 while the selection stayed on 2, so the two marks now differ.
        assertArrayEquals(new int[] {0, R.drawable.in_focus_arrow, R.drawable.selected_arrow, 0, 0}, marks(activity));
        // Only the focused ghost gets the highlight colour; the others keep the darker blue.
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.getColor(i == 1 ? R.color.highlight_ghost_focus : R.color.background_game_mode_darker_blue),
                    ((ColorDrawable) child(activity, R.id.ghosts, i).getBackground()).getColor());
        }

        child(activity, R.id.ghosts, 2).performClick();
        // Back on Ewelinka, the stored 80 - 60 win shows with the first medal.
        assertEquals("80 - 60", text(activity, R.id.ghostBestScore));
        assertEquals(R.drawable.medal_first, resId(activity.findViewById(R.id.ghostBestScoreMedal)));
    }

    @Test
    public void selectTakesOnlyADefeatedGhostsAbility() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Select on the undefeated Ewelinka starts an animation on the focused ghost's mark.
        button(activity, 0).performClick();
        assertNotNull(child(activity, R.id.navigationMarks, 2).getAnimation());

        defeat(activity, 2);
        child(activity, R.id.ghosts, 1).performClick();
        // Tidus is open but not beaten, so Select shows the deny dialog naming him and the marks
        // stay as they were.
        button(activity, 0).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Tidus"));
        assertArrayEquals(new int[] {0, R.drawable.in_focus_arrow, R.drawable.selected_arrow, 0, 0}, marks(activity));

        defeat(activity, 1);
        // After Tidus is beaten, Select moves the selection onto him and clears Ewelinka's mark.
        button(activity, 0).performClick();
        assertArrayEquals(new int[] {0, R.drawable.in_focus_and_selected_arrow, 0, 0, 0}, marks(activity));
    }

    @Test
    public void playStartsTheBoardWithTheSelectedGhostAgainstTheFocusedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Beating Ewelinka opens ghosts 1 and 3, and beating Tidus lets him be selected.
        defeat(activity, 2);
        defeat(activity, 1);
        child(activity, R.id.ghosts, 1).performClick();
        button(activity, 0).performClick();
        child(activity, R.id.ghosts, 3).performClick();
        // Play sends the selected ghost as playerCode1 and the focused one as playerCode2.
        button(activity, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("playerCode1", -1));
        assertEquals(3, intent.getIntExtra("playerCode2", -1));
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        // Code 1 as WHITE shows the trickster portrait and code 3 as BLACK the confusion one.
        assertEquals(R.drawable.white_trickster_styled, resId(board.findViewById(R.id.PortraitPlayer1)));
        assertEquals(R.drawable.black_confusion_styled, resId(board.findViewById(R.id.PortraitPlayer2)));
    }
}
