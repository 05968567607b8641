package com.belralix.sensor.inter;

/**
 * 重力感应监听器接口
 */
public interface ISensorListener {
}
