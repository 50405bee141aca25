package com.jalnora.patient.activity.circlefriends;

/**
 * The post form's gallery picker; it adds the picture to Bimp as the record picker does.
 */
public class GetPicActivity extends com.jalnora.patient.activity.zhuye.bingli.GetPicActivity {
}
