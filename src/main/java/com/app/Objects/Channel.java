/*
 * One channel's title, description, stream url and image, held as plain strings; each field stays
 * null until its setter runs.
 */
package com.app.Objects;

public class Channel {

	private String title;
	private String description;
	private String streamUrl;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
