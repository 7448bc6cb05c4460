/*
 * A category as a tree node, with an id, a name, a url and child categories of the same type, so
 * nesting can go to any depth.
 */
package com.app.Objects;

import java.util.ArrayList;

public class Categories {

	private int categoryId;
	private String categoryName;
	private String categoryUrl;
	/**
	 * Starts empty, so a leaf returns an empty list rather than null unless the setter is given
	 * null.
	 */
	private ArrayList<Categories> subCategories = new ArrayList<Categories>();

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryUrl() {
		return categoryUrl;
	}

	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public ArrayList<Categories> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<Categories> subCategories) {
		this.subCategories = subCategories;
	}
}
