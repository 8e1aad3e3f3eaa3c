/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package cn.velrenex.doctor.model;

public class ServiceConfig {
}
