package com.pridenix.app.yixiaotong.beans;

/**
 * One course: the same fields as a subject.
 */
public class CourseItemVo extends KeMuVo {
}
