/*
 * Constant switches for debug logging, shader debugging and benchmarking; all four are false.
 */
package com.pritavan.ballscorelibrary.utils;

public class LoggerConfig {
    public static final boolean DEBUG_ON = false;
    public static final boolean SHADER_DEBUG_ON = false;
    public static final boolean BENCHMARK_ON = false;
    public static final boolean ON = false;
}
