/*
 * Declares a public class with no fields, constructors or methods.
 */
package cn.velrenex.doctor.util.aliyun;

public class AliSendUtil {
}
