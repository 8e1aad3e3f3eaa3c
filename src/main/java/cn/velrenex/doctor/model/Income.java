package cn.velrenex.doctor.model;

/**
 * Item of IncomeResponse; no member is read.
 */
public class Income {
}
