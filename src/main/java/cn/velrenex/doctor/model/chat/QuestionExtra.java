/*
 * Read-only holder of a chat's consult state. Nothing in the class sets its three fields, so they
 * keep Java defaults until filled from outside.
 */
package cn.velrenex.doctor.model.chat;

/**
 * Consult state of a chat: pool_take \"1\" = taken by another doctor, left_time seconds left (-1 none), type \"6\" = session ended.
 */
public class QuestionExtra {
    private String pool_take;
    /**
     * This defaults to 0, not the -1 "none" value, when it is never filled.
     */
    private long left_time;
    private String type;

    public String getPool_take() { return pool_take; }
    public long getLeft_time() { return left_time; }
    public String getType() { return type; }
}
