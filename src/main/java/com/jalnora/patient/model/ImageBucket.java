/*
 * Groups ImageItem entries under a bucket name; count starts at zero and imageList stays null
 * until assigned.
 */
package com.jalnora.patient.model;

import com.jalnora.patient.viewutil.photoutil.ImageItem;

import java.util.List;

public class ImageBucket {
	  public int count = 0;
	  public String bucketName;
	  public List<ImageItem> imageList;
}
