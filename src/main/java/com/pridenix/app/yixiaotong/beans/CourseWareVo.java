package com.pridenix.app.yixiaotong.beans;

/**
 * One course ware entry of AllCourseVo.
 */
public class CourseWareVo {
}
