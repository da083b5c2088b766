/*
 * Holds one category as four strings (id, name, image, url), which callers can read and write
 * through the public fields or through the matching getters and setters; the no-argument
 * constructor leaves every field null.
 */
package com.meltaria.status.whatsapp.download.Model;

public class Categories_pojo {

    /**
     * The fields are public, so direct writes skip the setters; each field stays null unless the
     * four-argument constructor or a setter assigns it.
     */
    public String categories_id, categories_name, categories_images,categories_url;

    /**
     * Stores the arguments in order without checks, so null or empty strings are kept as given.
     */
    public Categories_pojo(String c_id, String c_name, String c_image,String c_url) {
        this.categories_id = c_id;
        this.categories_name = c_name;
        this.categories_images = c_image;
        this.categories_url = c_url;
    }

    public Categories_pojo() {
    }

    public String getCategories_images() {
        return categories_images;
    }

    public void setCategories_images(String categories_images) {
        this.categories_images = categories_images;
    }

    public String getCategories_id() {
        return categories_id;
    }

    public void setCategories_id(String categories_id) {
        this.categories_id = categories_id;
    }

    public String getCategories_name() {
        return categories_name;
    }

    public void setCategories_name(String categories_name) {
        this.categories_name = categories_name;
    }

    public String getCategories_url() {
        return categories_url;
    }

    public void setCategories_url(String categories_url) {
        this.categories_url = categories_url;
    }
}
