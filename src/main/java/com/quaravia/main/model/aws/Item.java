/*
 * Maps one Item element of an XML response: its detail page URL, three image sizes, its attributes
 * and its editorial reviews. Jackson binds each field by the element name in its annotation, and
 * the getters and setters pass the values through unchanged.
 */
package com.quaravia.main.model.aws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.quaravia.main.model.aws.itemattributes.ItemAttributes;

import java.util.List;

public class Item {
	
	/**
	 * The element name comes from the annotation, so the XML element stays DetailPageURL even
	 * though the field is spelled detailPageUrl.
	 */
	@JacksonXmlProperty(localName = "DetailPageURL")
	String detailPageUrl;

	/**
	 * Each image object wraps a single URL string; a field stays null when its element is absent
	 * from the input.
	 */
	@JacksonXmlProperty(localName = "SmallImage")
	SmallImage smallImage;

	@JacksonXmlProperty(localName = "MediumImage")
	MediumImage mediumImage;

	@JacksonXmlProperty(localName = "LargeImage")
	LargeImage largeImage;

	@JacksonXmlProperty(localName = "ItemAttributes")
	ItemAttributes itemAttributes;

	/**
	 * No wrapper setting is given here, unlike the list in ItemsOut.
	 */
	@JacksonXmlProperty(localName = "EditorialReviews")
	List<EditorialReview> editorialReviews;

	public String getDetailPageURL() {
		return detailPageUrl;
	}

	public List<EditorialReview> getEditorialReviews() {
		return editorialReviews;
	}

	public ItemAttributes getItemAttributes() {
		return itemAttributes;
	}

	public LargeImage getLargeImage() {
		return largeImage;
	}

	public MediumImage getMediumImage() {
		return mediumImage;
	}
	public SmallImage getSmallImage() {
		return smallImage;
	}


	public void setDetailPageURL(String url) {
		detailPageUrl = url;
	}

	public void setEditorialReviews(List<EditorialReview> editorialReview) {
		editorialReviews = editorialReview;
	}

	public void setItemAttributes(ItemAttributes attributes) {
		itemAttributes = attributes;
	}

	public void setLargeImage(LargeImage image){
		largeImage = image;
	}

	public void setMediumImage(MediumImage image){
		mediumImage = image;
	}

	public void setSmallImage(SmallImage image) {
		smallImage = image;
	}
}
