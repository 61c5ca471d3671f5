/*
 * Plain mutable holder of seven String values describing one property, each read and replaced
 * through its own getter and setter with no validation or conversion; a value never set stays
 * null.
 */
package com.prinonix.ui.home.search_nearby.model;

public class PropertyInfoWindowModel {
    
    private String id;
    private String propertyImageUrl;
    /**
     * Price is plain text, so any currency or number formatting belongs to whoever sets it.
     */
    private String price;
    private String address;
    /**
     * Bed, bath and square-feet counts are Strings too, so a missing count is null rather than
     * zero.
     */
    private String bed;
    private String bath;
    private String squareFeet;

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

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getBath() {
        return bath;
    }

    public void setBath(String bath) {
        this.bath = bath;
    }

    public String getSquareFeet() {
        return squareFeet;
    }

    public void setSquareFeet(String squareFeet) {
        this.squareFeet = squareFeet;
    }
}
