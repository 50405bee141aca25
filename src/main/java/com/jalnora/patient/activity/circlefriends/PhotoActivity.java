package com.jalnora.patient.activity.circlefriends;

/**
 * One photo of the post being written, shown and deleted as the record form's photos are.
 */
public class PhotoActivity extends com.jalnora.patient.activity.zhuye.bingli.PhotoActivity {
}
