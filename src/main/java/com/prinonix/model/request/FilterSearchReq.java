package com.prinonix.model.request;

/**
 * Body for filterSearchService. FilterSearchActivity also keeps it as JSON in the preferences
 * and reads the saved filter back through the getters.
 */
public class FilterSearchReq {

    public String type;
    public String sub_type;
    public String listDate;
    public String status;
    public String bedroom;
    public String bathroom;
    /** "Any", "Half Bathroom" or "Full Bathroom": which bathrooms the bathroom count is of. */
    public String bathroomType;
    public String minPrice;
    public String maxPrice;
    public String minSquareFeet;
    public String maxSquareFeet;
    public String garages;
    public String methodName;

    public String getType() {
        return type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getListDate() {
        return listDate;
    }

    public String getStatus() {
        return status;
    }

    public String getBedroom() {
        return bedroom;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getBathroomType() {
        return bathroomType;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinSquareFeet() {
        return minSquareFeet;
    }

    public String getMaxSquareFeet() {
        return maxSquareFeet;
    }

    public void setMaxSquareFeet(String maxSquareFeet) {
        this.maxSquareFeet = maxSquareFeet;
    }

    public String getGarages() {
        return garages;
    }
}
