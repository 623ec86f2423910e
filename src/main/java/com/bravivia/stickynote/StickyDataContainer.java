/*
 * Plain holder for one note's title, text and style values, with getters and setters that validate
 * nothing; the activity reads getTitle, getTextSize and getPageLock from entries at page indices.
 */
package com.bravivia.stickynote;

public class StickyDataContainer {

	private int ID, textColor, stickyColor, fontFace, PageLock;
	private String title, stickyNote;
	private int textSize;
	/**
	 * 1 for a locked note and 0 otherwise, as the activity tests it.
	 */
	public int getPageLock() {
		return PageLock;
	}
	public void setPageLock(int pageLock) {
		PageLock = pageLock;
	}
	public int getTextSize() {
		return textSize;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStickyNote() {
		return stickyNote;
	}
	public void setStickyNote(String stickyNote) {
		this.stickyNote = stickyNote;
	}
	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public int getStickyColor() {
		return stickyColor;
	}
	public void setStickyColor(int stickyColor) {
		this.stickyColor = stickyColor;
	}
	public int getFontFace() {
		return fontFace;
	}
	public void setFontFace(int fontFace) {
		this.fontFace = fontFace;
	}

	
}
