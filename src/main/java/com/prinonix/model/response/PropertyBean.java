/*
 * Holds one listing record that Gson fills from JSON, using the keys named in the @SerializedName
 * annotations, and that also serves as a map item through ICustomRenderer. All listing values are
 * kept as the raw strings received. Values are interpreted only in two places: getItemBackground
 * maps the status to a pin drawable, and getPosition parses the latitude and longitude strings
 * into a LatLng. getObject turns the bean back into JSON with the annotated keys.
 */
package com.prinonix.model.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.prinonix.R;
import com.prinonix.ui.home.ICustomRenderer;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

public class PropertyBean implements ICustomRenderer{

    @SerializedName("L_AskingPrice")
    private String LAskingPrice;
    @SerializedName("L_ListingID")
    private String LListingID;
    @SerializedName("price")
    private String price;
    @SerializedName("path")
    private String path;
    @SerializedName("LM_Char1_7")
    private String LMChar17;
    /**
     * Coordinates stay strings until getPosition converts them, so an unparsable value only shows
     * up when the marker position is requested.
     */
    @SerializedName("LMD_MP_Latitude")
    private String LMDMPLatitude;
    @SerializedName("LMD_MP_Longitude")
    private String LMDMPLongitude;
    @SerializedName("L_Status")
    private String LStatus;
    @SerializedName("L_Address")
    private String LAddress;
    @SerializedName("LM_Int1_1")
    private String LMInt11;
    @SerializedName("LM_Int1_14")
    private String LMInt114;
    @SerializedName("L_Type_")
    private String LType;
    @SerializedName("L_ListingDate")
    private String LListingDate;
    @SerializedName("LM_Dec_1")
    private String LMDec1;

    private int itemBackground;

    /**
     * Builds a new Gson on each call. Gson leaves out null fields by default, so unset listing
     * values are missing from the output.
     */
    public String getObject() {
        return new Gson().toJson(this);
    }

    /**
     * No-argument constructor that Gson can use when it creates instances from JSON.
     */
    public PropertyBean() {
    }

    @Override
    public int getItemBackground() {
        // A switch on a String needs a non-null status; a null LStatus throws NullPointerException
        // here. The match is exact and case-sensitive, so "Active" falls to the red default.
        switch (getLStatus()) {
            case "ACTIVE":
                itemBackground = R.drawable.pin_green;
                break;
            case "PENDING":
                itemBackground = R.drawable.pin_yellow;
                break;
            case "CONTINGENT":
                itemBackground = R.drawable.pin_orange;
                break;
            default:
                itemBackground = R.drawable.pin_red;
                break;
        }
        return itemBackground;
    }

    @Override
    public int getClusterType() {
        // Every instance reports the same PrefKey.PROPERTY cluster type, whatever its status.
        return PrefKey.PROPERTY;
    }

    public String getLListingID() {
        return LListingID;
    }

    public void setLListingID(String LListingID) {
        this.LListingID = LListingID;
    }

    public String getLMChar17() {
        return LMChar17;
    }

    public void setLMChar17(String LMChar17) {
        this.LMChar17 = LMChar17;
    }

    public String getLAskingPrice() {
        return LAskingPrice;
    }

    public void setLAskingPrice(String LAskingPrice) {
        this.LAskingPrice = LAskingPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLMDMPLatitude() {
        return LMDMPLatitude;
    }

    public void setLMDMPLatitude(String LMDMPLatitude) {
        this.LMDMPLatitude = LMDMPLatitude;
    }

    public String getLMDMPLongitude() {
        return LMDMPLongitude;
    }

    public void setLMDMPLongitude(String LMDMPLongitude) {
        this.LMDMPLongitude = LMDMPLongitude;
    }

    public String getLStatus() {
        return LStatus;
    }

    public void setLStatus(String LStatus) {
        this.LStatus = LStatus;
    }

    public String getLAddress() {
        return LAddress;
    }

    public void setLAddress(String LAddress) {
        this.LAddress = LAddress;
    }

    public String getLMInt11() {
        return LMInt11;
    }

    public void setLMInt11(String LMInt11) {
        this.LMInt11 = LMInt11;
    }

    public String getLMInt114() {
        return LMInt114;
    }

    public void setLMInt114(String LMInt114) {
        this.LMInt114 = LMInt114;
    }

    public String getLType() {
        return LType;
    }

    public void setLType(String LType) {
        this.LType = LType;
    }

    public String getLListingDate() {
        return LListingDate;
    }

    public void setLListingDate(String LListingDate) {
        this.LListingDate = LListingDate;
    }

    public String getLMDec1() {
        return LMDec1;
    }

    public void setLMDec1(String LMDec1) {
        this.LMDec1 = LMDec1;
    }

    @Override
    public LatLng getPosition() {
        // Both strings go through CommonMethods.parseDouble, so the marker position depends on how
        // that method treats null or malformed coordinates.
        return new LatLng(CommonMethods.parseDouble(getLMDMPLatitude()),CommonMethods.parseDouble(getLMDMPLongitude()));
    }

    @Override
    public String getTitle() {
        // Returns the same constant title for every listing, not the address or price.
        return "property";
    }
}
