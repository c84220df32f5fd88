package com.pridenix.app.yixiaotong.util;

/**
 * ChangePassword keeps an instance but calls nothing on it: passwords go to the server as typed.
 */
public class MD5 {
}
