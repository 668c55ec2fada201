/*
 * Plain bean of one info's fields with getters and setters. Nothing is validated or derived, so
 * each getter returns what its setter last stored. A new Info holds 0 or null in every field until
 * it is set.
 */
package com.telromex.model;

import java.io.Serializable;

/**
 * One info of a category as the server lists it. It travels in an Intent to InfoDetail, so it is
 * Serializable; bitmapBytes keeps an image that was already loaded.
 */
public class Info implements Serializable {

	/**
	 * A fixed value stops Java serialization from deriving one from the class shape, so adding a
	 * field does not by itself stop an Info written earlier from being read.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	private int fileType;
	private String fileName;
	private int commentCount;
	private int favoriteCount;
	private int supportCount;
	private int shareCount;
	/**
	 * publishdate holds the date as text and publishTime as a long; each is set on its own, and
	 * nothing here keeps the two in step.
	 */
	private String publishdate;
	private long publishTime;
	private int categoryid;
	private int type;
	private String publisher;
	private int userid;
	private int favoriteid;
	/**
	 * The image is held as raw bytes so that it is serialized with the rest; its full size goes
	 * into every Intent that carries this Info.
	 */
	private byte[] bitmapBytes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setFavoriteid(int favoriteid) {
		this.favoriteid = favoriteid;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes show up in this Info.
	 */
	public byte[] getBitmapBytes() {
		return bitmapBytes;
	}

	/**
	 * Stores the caller's array without copying it; null means no image is kept.
	 */
	public void setBitmapBytes(byte[] bitmapBytes) {
		this.bitmapBytes = bitmapBytes;
	}
}
