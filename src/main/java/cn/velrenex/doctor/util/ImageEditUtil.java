package cn.velrenex.doctor.util;

/**
 * 旧名字：与 StringEditUtil 相同（getInstace().stringHaveImgUrl 等）
 */
public class ImageEditUtil extends StringEditUtil {
}
