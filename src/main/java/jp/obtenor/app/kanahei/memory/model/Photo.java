/*
 * Holds plain data for one album photo: its number, resource ids and display options. The optional
 * resource ids and month default to -1, and category defaults to ALUBUM.
 */
package jp.obtenor.app.kanahei.memory.model;

public class Photo {

	public int no;
	public int pictureResource;
	public int thumbnailResource;
	public int subPictureResource = -1;
	public int titleResource = -1;
	public int descriptionResource = -1;
	public int unlockDescriptionResource = -1;
	public int unlockedResource = -1;
	public int month = -1;
	public boolean needShare = false;
	public int albumBgColor = 0;
	public Category category = Category.ALUBUM;

	enum Category {
		MEASUREMENT,
		SAKUSAKU, 
		POWER,
		ALUBUM,
		MONTHRY,
		TITLE
	};
	
}
