// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (used only as a type).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
}
