package com.prinonix.ui.home.search_nearby.model;

/**
 * Plain holder for one property's info-window values, all kept as strings. There is no validation
 * or formatting, and each getter returns null until its setter has been called.
 */
public class PropertyInfoWindowModel {
    
    private String id;
    private String propertyImageUrl;
    private String price;
    private String address;
    private String bad;
    private String bath;
    private String squreFit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropertyImageUrl() {
        return propertyImageUrl;
    }

    public void setPropertyImageUrl(String propertyImageUrl) {
        this.propertyImageUrl = propertyImageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public String getBath() {
        return bath;
    }

    public void setBath(String bath) {
        this.bath = bath;
    }

    public String getSqureFit() {
        return squreFit;
    }

    public void setSqureFit(String squreFit) {
        this.squreFit = squreFit;
    }
}
