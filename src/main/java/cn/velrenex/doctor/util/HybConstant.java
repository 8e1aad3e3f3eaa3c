package cn.velrenex.doctor.util;

/**
 * 旧名字：与 GlobalConstant 相同（Directorys 等）
 */
public class HybConstant extends GlobalConstant {
}
