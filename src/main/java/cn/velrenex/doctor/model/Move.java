package cn.velrenex.doctor.model;

/**
 * Activity item of a user's home page; no member is read.
 */
public class Move {
}
