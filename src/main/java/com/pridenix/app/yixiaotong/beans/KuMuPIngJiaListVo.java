package com.pridenix.app.yixiaotong.beans;

/**
 * Reply of the course evaluation list as IRemote.getCourseEvaluateList gives it.
 */
public class KuMuPIngJiaListVo extends BaseVo {
}
