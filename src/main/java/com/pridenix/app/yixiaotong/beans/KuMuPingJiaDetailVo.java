package com.pridenix.app.yixiaotong.beans;

/**
 * Reply of the course evaluation detail as IRemote.getCourseEvaluateDetail gives it.
 */
public class KuMuPingJiaDetailVo extends BaseVo {
}
