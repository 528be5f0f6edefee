/*
 * Board cell states; isContested returns true for WHITE or BLACK and false for an empty BLANK
 * cell.
 */
package com.cyvovo.game.moonsun.model;

public enum Block {
    WHITE, BLACK, BLANK;

    public boolean isContested() {
        switch (this) {
            case WHITE:
                return true;
            case BLACK:
                return true;
            case BLANK:
                return false;
        }
        return false;
    }
}
