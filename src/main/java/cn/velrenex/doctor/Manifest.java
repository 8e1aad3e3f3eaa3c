/*
 * Declares the custom permission name string the app uses, grouped under the nested permission
 * class.
 */
package cn.velrenex.doctor;

public final class Manifest {
    public static final class permission {
        public static final String doctor = "getui.permission.GetuiService.cn.velrenex.doctor";
    }
}
