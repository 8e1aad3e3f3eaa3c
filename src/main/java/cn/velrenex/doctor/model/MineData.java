/*
 * Declares an empty type with no fields or methods; KeshiBean uses it as the element type of its
 * data list.
 */
package cn.velrenex.doctor.model;

public class MineData {
}
