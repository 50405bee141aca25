package com.jalnora.patient.activity.zhuye.yinshi;

import com.jalnora.patient.activity.zhuye.bingli.GetPicActivity;

/**
 * The meal form's gallery picker; it adds the picture to Bimp as the record picker does.
 */
public class GetPicActivityyinshi extends GetPicActivity {
}
