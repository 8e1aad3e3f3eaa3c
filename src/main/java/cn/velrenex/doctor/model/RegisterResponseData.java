package cn.velrenex.doctor.model;

/**
 * Data of RegisterResponse; no member is read.
 */
public class RegisterResponseData {
}
