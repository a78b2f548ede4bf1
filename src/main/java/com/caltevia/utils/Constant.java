/*
 * Holds the base server address as a mutable static string.
 */
package com.caltevia.utils;

public class Constant {

    /**
     * 服务器地址
     */
    public static String apiAddr = "https://www.service.example";
}
