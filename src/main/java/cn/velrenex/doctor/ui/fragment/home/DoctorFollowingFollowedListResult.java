/*
 * Gson-filled payload; the element type T comes from the full declared type.
 */
package cn.velrenex.doctor.ui.fragment.home;

import java.util.List;

/**
 * 旧版患者列表回复的载荷：following 为列出的患者。
 */
public class DoctorFollowingFollowedListResult<T> {
    public List<T> following;
}
