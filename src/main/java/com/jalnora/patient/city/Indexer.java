/*
 * Maps a section name to the list position where that section starts.
 */
package com.jalnora.patient.city;

public interface Indexer {
	
	/**
	 * 根据指定的名称获取到item所在的位置
	 */
	int getStartPositionOfSection(String section);
	
	
}
