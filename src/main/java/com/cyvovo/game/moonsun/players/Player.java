/*
 * Defines the shared base for every selectable piece: a color, a human flag, four drawables and a
 * list of marked positions that subclasses fill in their move hooks. Subclasses supply a name,
 * texts and the two effects, which receive the main board and the move. Best scores live in the
 * default SharedPreferences under keys built from getName() plus "white", "black" and
 * "isHumanWhiteBlock", so a piece's white and black forms share one record. storeBestScore writes
 * that record, while getBestScoreText, getBestScoreMedal and isUndefeated read it.
 */
package com.cyvovo.game.moonsun.players;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.cyvovo.game.moonsun.R;
import com.cyvovo.game.moonsun.model.Block;
import com.cyvovo.game.moonsun.model.GameBoard;
import com.cyvovo.game.moonsun.utils.Point2D;

import java.util.ArrayList;

public abstract class Player {

    private Block color;
    private boolean isHuman;
    private Drawable icon;
    private Drawable markedIcon;
    private Drawable portrait;
    private Drawable ghostImage;
    /**
     * Owned by this player and handed out by reference through getMarkedPositions, so subclasses
     * edit it in place.
     */
    private ArrayList<Point2D> markedPositions = new ArrayList<>();

    public Player(Block color, boolean isHuman, Drawable icon, Drawable portrait, Drawable markedIcon, Drawable ghostImage) {
        this.color = color;
        this.isHuman = isHuman;
        this.icon = icon;
        this.portrait = portrait;
        this.markedIcon = markedIcon;
        this.ghostImage = ghostImage;
    }

    abstract public void beforeMoveEffect(GameBoard mainBoard, Point2D move);

    abstract public void afterMoveEffect(GameBoard mainBoard, Point2D move);

    abstract public String getName();

    abstract public String getEffectText();

    abstract public String getFlavorText();

    abstract public int getEffectTextColorId();

    public Block getColor() {
        return color;
    }

    public boolean isHuman() {
        return isHuman;
    }

    public Drawable getPortrait() {
        return portrait;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getMarkedIcon() {
        return markedIcon;
    }

    public Drawable getGhostImage() {
        return ghostImage;
    }

    /**
     * Default for pieces with no unlock rule; subclasses override it to require a human win
     * against another piece.
     */
    public boolean isAvailableAsOpponent(Activity currentContext) {
        return true;
    }

    protected ArrayList<Point2D> getMarkedPositions() {
        return markedPositions;
    }

    /**
     * Linear scan with Point2D.equals, so the cost grows with the number of marks.
     */
    public boolean isMarkedPosition(Point2D point) {
        for (Point2D markedPoint : markedPositions) {
            if (markedPoint.equals(point)) {
                return true;
            }
        }
        return false;
    }

    public String getBestScoreText(Activity currentContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
        int bestWhiteScore = sharedPreferences.getInt(getName() + "white", 0);
        int bestBlackScore = sharedPreferences.getInt(getName() + "black", 0);
        // A stored 0 - 0 reads the same as no record, since 0 is also the default for a missing
        // key.
        if (bestWhiteScore == 0 && bestBlackScore == 0) {
            return "Unchallenged";
        }
        return bestWhiteScore + " - " + bestBlackScore;
    }

    public Drawable getBestScoreMedal(Activity currentContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
        int bestWhiteScore = sharedPreferences.getInt(getName() + "white", 0);
        int bestBlackScore = sharedPreferences.getInt(getName() + "black", 0);
        if (bestWhiteScore == 0 && bestBlackScore == 0) {
            return null;
        }
        boolean playedAsWhite = sharedPreferences.getBoolean(getName() + "isHumanWhiteBlock", false);
        // A win means the human's side scored strictly more, so a tie counts as not won, e.g. 30 -
        // 30 gives the second medal.
        boolean isWin = playedAsWhite ? bestWhiteScore > bestBlackScore : bestBlackScore > bestWhiteScore;
        return isWin ? currentContext.getDrawable(R.drawable.medal_first) : currentContext.getDrawable(R.drawable.medal_second);
    }

    public void storeBestScore(Activity currentContext, boolean isHumanWhiteBlock, int curWhiteScore, int curBlackScore) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
        int bestWhiteScore = sharedPreferences.getInt(getName() + "white", 0);
        int bestBlackScore = sharedPreferences.getInt(getName() + "black", 0);
        boolean playedAsWhite = sharedPreferences.getBoolean(getName() + "isHumanWhiteBlock", false);

        // A 0 - 0 result always overwrites. Otherwise it replaces the record unless the human
        // scored more then, on whichever side each game was played. Example: stored white 40 as
        // white, new black 40 as black is equal, so it is overwritten.
        int curHumanScore = isHumanWhiteBlock ? curWhiteScore : curBlackScore;
        boolean needUpdate = true;
        if (curWhiteScore != 0 || curBlackScore != 0) {
            if (playedAsWhite) {
                if (bestWhiteScore > curHumanScore) {
                    needUpdate = false;
                }
            } else {
                if (bestBlackScore > curHumanScore) {
                    needUpdate = false;
                }
            }
        }

        if (needUpdate) {
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(getName() + "isHumanWhiteBlock", isHumanWhiteBlock);
            sharedPreferencesEditor.putInt(getName() + "white", curWhiteScore);
            sharedPreferencesEditor.putInt(getName() + "black", curBlackScore);
            // commit writes the flag and both scores together and synchronously.
            sharedPreferencesEditor.commit();
        }
    }

    /**
     * Returns true when there is no record or the stored game was not a human win, e.g. a human
     * playing black who lost 20 - 44 leaves the piece undefeated.
     */
    public boolean isUndefeated(Activity currentContext) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentContext);
        int bestWhiteScore = sharedPreferences.getInt(getName() + "white", 0);
        int bestBlackScore = sharedPreferences.getInt(getName() + "black", 0);
        if (bestWhiteScore == 0 && bestBlackScore == 0) {
            return true;
        }
        boolean playedAsWhite = sharedPreferences.getBoolean(getName() + "isHumanWhiteBlock", false);
        boolean isWin = playedAsWhite ? bestWhiteScore > bestBlackScore : bestBlackScore > bestWhiteScore;
        return !isWin;
    }
}
