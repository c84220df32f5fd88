package com.pridenix.app.yixiaotong.activity;

/**
 * 我的课件
 * 
 */
public class CourseWareActivity extends AbstractActivity {

}
