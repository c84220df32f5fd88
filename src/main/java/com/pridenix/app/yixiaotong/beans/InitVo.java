package com.pridenix.app.yixiaotong.beans;

/**
 * Reply of the start-up call; callers read only the result code.
 */
public class InitVo extends BaseVo {
}
