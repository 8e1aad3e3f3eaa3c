/*
 * Read-only holder of one int score; it has no setter, so it keeps the value it was built with.
 */
package cn.velrenex.doctor.model;

/**
 * Level and points of the doctor.
 */
public class MineLevel {
    private int score;

    public int getScore() { return score; }
}
