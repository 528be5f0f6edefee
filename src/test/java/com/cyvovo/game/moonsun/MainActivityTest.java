package com.cyvovo.game.moonsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsFromLauncherWithEwelinkaInFocus() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvovo.game.moonsun");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals("Ewelinka", ((TextView) activity.findViewById(R.id.ghostName)).getText().toString());
        TextView effect = activity.findViewById(R.id.ghostEffect);
        assertEquals("Use no special ability, only a remarkable mind can turn the tide.", effect.getText().toString());
        assertEquals(activity.getColor(R.color.text_effect_white), effect.getCurrentTextColor());

        LinearLayout ghosts = activity.findViewById(R.id.ghosts);
        int[] expected = {R.drawable.ghost_locked, R.drawable.ghost_locked, R.drawable.game_mode_ewelinka,
                R.drawable.ghost_locked, R.drawable.ghost_locked};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], resId((ImageView) ghosts.getChildAt(i)));
        }
        LinearLayout marks = activity.findViewById(R.id.navigationMarks);
        assertEquals(R.drawable.in_focus_and_selected_arrow, resId((ImageView) marks.getChildAt(2)));
    }
}
