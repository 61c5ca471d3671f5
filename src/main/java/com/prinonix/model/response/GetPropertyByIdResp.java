/*
 * Holds the parsed JSON reply for a single property lookup: an envelope with a numeric status, a
 * message and one nested data object describing the listing. Gson fills the fields by reflection,
 * keyed by each @SerializedName value, so the getters and setters play no part in parsing and only
 * give callers access afterwards. Nearly all listing attributes arrive as text, including prices,
 * areas, coordinates and room counts, which leaves any numeric parsing to whoever reads them. Keys
 * missing from the reply leave reference fields null and int fields 0.
 */
package com.prinonix.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Maps the top-level JSON object; the object under "data" is read into DataBean, and the other
 * keys at this level are matched only against the three fields below.
 */
public class GetPropertyByIdResp {

    /**
     * Gson reads this as a JSON number; when the key is missing it stays 0, so a reply that sends
     * 0 cannot be told apart from one that omits the status.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply omits "data" or sends it as JSON null, so a chain such as
     * getData().getPrice() needs a null check on getData() first.
     */
    @SerializedName("data")
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so Gson can build it through its implicit no-argument constructor without an
     * enclosing GetPropertyByIdResp. Gson matches keys by exact, case-sensitive text, which is why
     * snake_case keys and capitalized keys such as "Subdivision" sit side by side here.
     */
    public static class DataBean {

        @SerializedName("property_type")
        private String propertyType;
        @SerializedName("status")
        private String status;
        /**
         * Gson's String handling also accepts a bare JSON number and keeps its text, so 250000 in
         * the reply arrives as "250000". A JSON object or array under this key makes the whole
         * parse fail.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("address")
        private String address;
        @SerializedName("bedroom")
        private String bedroom;
        @SerializedName("total_bathroom")
        private String totalBathroom;
        /**
         * Unlike its String neighbours this needs a JSON number; text that is not a number, such
         * as "n/a", makes Gson throw JsonSyntaxException and no part of the reply is returned. A
         * missing key leaves 0.
         */
        @SerializedName("days_on")
        private int daysOn;
        /**
         * Declared as Object, so Gson chooses the runtime type from the JSON token: a string gives
         * a String, a number gives a Double, an array gives a List, an object gives a Map, and
         * null gives null. For example "a.jpg" yields a String and [] yields an empty list, so
         * callers must test with instanceof before casting.
         */
        @SerializedName("image_url")
        private Object imageUrl;
        @SerializedName("agent_remark")
        private String agentRemark;
        @SerializedName("half_bathroom")
        private String halfBathroom;
        @SerializedName("full_bathroom")
        private String fullBathroom;
        @SerializedName("total_leaving_area")
        private String totalLeavingArea;
        @SerializedName("above_grade")
        private String aboveGrade;
        @SerializedName("total_other_area")
        private String totalOtherArea;
        @SerializedName("other_above_grade")
        private String otherAboveGrade;
        @SerializedName("list_price")
        private String listPrice;
        @SerializedName("original_price")
        private String originalPrice;
        @SerializedName("listing")
        private String listing;
        /**
         * "class" is a reserved word in Java and cannot name a field; the annotation keeps the
         * JSON key, so the field and its accessors can be renamed freely.
         */
        @SerializedName("class")
        private String classX;
        @SerializedName("category")
        private String category;
        /**
         * Capitalized Java names here and on the next five fields differ from their setter
         * parameters only by case, which lets the setters assign without this.
         */
        @SerializedName("Subdivision")
        private String Subdivision;
        @SerializedName("Area_Sub")
        private String AreaSub;
        @SerializedName("New_Const")
        private String NewConst;
        /**
         * Read from a different key than "total_leaving_area" above; each key fills only its own
         * field, and neither value is used in place of the other when one is missing.
         */
        @SerializedName("Total_Living_Area")
        private String TotalLivingArea;
        @SerializedName("Approximate_Acres")
        private String ApproximateAcres;
        @SerializedName("Approximate_sqft")
        private String ApproximateSqft;
        /**
         * Coordinates arrive as text; any numeric use must parse them and must first allow for
         * null when the key is absent.
         */
        @SerializedName("lat")
        private String lat;
        /**
         * "long" is a reserved word in Java, hence the X suffix; the JSON key is still "long".
         */
        @SerializedName("long")
        private String longX;
        @SerializedName("lot_dimensions")
        private String lotDimensions;
        @SerializedName("lot_number")
        private String lotNumber;
        @SerializedName("year_built")
        private String yearBuilt;
        @SerializedName("zoning")
        private String zoning;
        @SerializedName("tax_value")
        private String taxValue;
        @SerializedName("tax_rate")
        private String taxRate;
        @SerializedName("acres")
        private String acres;
        @SerializedName("directions")
        private String directions;
        /**
         * Each school field reads the key in its annotation exactly as written; the annotation
         * text, not the field name, decides what Gson matches.
         */
        @SerializedName("elementry_1")
        private String elementry1;
        @SerializedName("elementry_2")
        private String elementry2;
        @SerializedName("middle_1")
        private String middle1;
        @SerializedName("middle_2")
        private String middle2;
        @SerializedName("high_1")
        private String high1;
        @SerializedName("high_2")
        private String high2;
        @SerializedName("flooring")
        private String flooring;
        @SerializedName("foundation")
        private String foundation;
        @SerializedName("fuel_heat")
        private String fuelHeat;
        @SerializedName("heating")
        private String heating;
        @SerializedName("interior_features")
        private String interiorFeatures;
        @SerializedName("other_room")
        private String otherRoom;
        @SerializedName("lot_description")
        private String lotDescription;
        @SerializedName("parking")
        private String parking;
        @SerializedName("roof")
        private String roof;
        @SerializedName("style")
        private String style;
        @SerializedName("washer_dryer")
        private String washerDryer;
        @SerializedName("water_heater")
        private String waterHeater;
        @SerializedName("water_sewer")
        private String waterSewer;
        @SerializedName("sale_rent")
        private String saleRent;
        @SerializedName("pin")
        private String pin;
        /**
         * The annotation value must stay spelled as the reply spells it, since Gson matches the
         * key character for character; the field and accessor names can change without affecting
         * parsing.
         */
        @SerializedName("legal_descrition")
        private String legalDescrition;
        @SerializedName("in_city")
        private String inCity;
        @SerializedName("restrictive_covenants")
        private String restrictiveCovenants;
        @SerializedName("hoa_due")
        private String hoaDue;
        @SerializedName("ac")
        private String ac;
        @SerializedName("basements")
        private String basements;
        @SerializedName("construction_type")
        private String constructionType;
        @SerializedName("design")
        private String design;
        @SerializedName("dining")
        private String dining;
        @SerializedName("equipment")
        private String equipment;
        @SerializedName("exterior_finish")
        private String exteriorFinish;
        @SerializedName("fireplace_description")
        private String fireplaceDescription;
        @SerializedName("deck")
        private String deck;
        @SerializedName("kitchen")
        private String kitchen;
        @SerializedName("living_room")
        private String livingRoom;
        @SerializedName("porch")
        private String porch;
        /**
         * A JSON key starting with a digit cannot be a Java identifier, so these fields spell the
         * number out.
         */
        @SerializedName("1_bedroom")
        private String oneBedroom;
        @SerializedName("master_bedroom")
        private String masterBedroom;
        @SerializedName("2_bedroom")
        private String twoBedroom;
        @SerializedName("3_bedroom")
        private String threeBedroom;
        @SerializedName("4_bedroom")
        private String fourBedroom;
        @SerializedName("prop_ceased")
        private String propCeased;
        /**
         * Gson builds an ArrayList for this; a missing key gives null rather than an empty list. A
         * JSON number inside the array is kept as its text, while an object or array inside it
         * makes the parse fail.
         */
        @SerializedName("other_image_url")
        private List<String> otherImageUrl;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String  getBedroom() {
            return bedroom;
        }

        public void setBedroom(String bedroom) {
            this.bedroom = bedroom;
        }

        public String getTotalBathroom() {
            return totalBathroom;
        }

        public void setTotalBathroom(String totalBathroom) {
            this.totalBathroom = totalBathroom;
        }

        public String getHalfBathroom() {
            return halfBathroom;
        }

        public void setHalfBathroom(String halfBathroom) {
            this.halfBathroom = halfBathroom;
        }

        public String getFullBathroom() {
            return fullBathroom;
        }

        public void setFullBathroom(String fullBathroom) {
            this.fullBathroom = fullBathroom;
        }


        /**
         * Returns 0 both for a listing reported at zero days and for a reply without "days_on".
         */
        public int getDaysOn() {
            return daysOn;
        }

        public void setDaysOn(int daysOn) {
            this.daysOn = daysOn;
        }

        /**
         * Returns the raw Object chosen by Gson from the JSON token, so its type varies from one
         * reply to another.
         */
        public Object getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(Object imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAgentRemark() {
            return agentRemark;
        }

        public void setAgentRemark(String agentRemark) {
            this.agentRemark = agentRemark;
        }

        /**
         * Reads the field declared at the end of DataBean; field order has no effect in Java or on
         * how Gson maps keys.
         */
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getListPrice() {
            return listPrice;
        }

        public void setListPrice(String listPrice) {
            this.listPrice = listPrice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getListing() {
            return listing;
        }

        public void setListing(String listing) {
            this.listing = listing;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public String getSubdivision() {
            return Subdivision;
        }

        /**
         * Works only because the field is Subdivision and the parameter is subdivision; if the
         * parameter were renamed to match the field exactly, it would shadow the field, the line
         * would assign the parameter to itself and the field would keep its old value. The same
         * holds for setAreaSub, setNewConst, setTotalLivingArea, setApproximateAcres and
         * setApproximateSqft below.
         */
        public void setSubdivision(String subdivision) {
            Subdivision = subdivision;
        }

        public String getAreaSub() {
            return AreaSub;
        }

        public void setAreaSub(String areaSub) {
            AreaSub = areaSub;
        }

        public String getNewConst() {
            return NewConst;
        }

        public void setNewConst(String newConst) {
            NewConst = newConst;
        }

        public String getTotalLivingArea() {
            return TotalLivingArea;
        }

        public void setTotalLivingArea(String totalLivingArea) {
            TotalLivingArea = totalLivingArea;
        }

        public String getApproximateAcres() {
            return ApproximateAcres;
        }

        public void setApproximateAcres(String approximateAcres) {
            ApproximateAcres = approximateAcres;
        }

        public String getApproximateSqft() {
            return ApproximateSqft;
        }

        public void setApproximateSqft(String approximateSqft) {
            ApproximateSqft = approximateSqft;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLongX() {
            return longX;
        }

        public void setLongX(String longX) {
            this.longX = longX;
        }

        public String getLotDimensions() {
            return lotDimensions;
        }

        public void setLotDimensions(String lotDimensions) {
            this.lotDimensions = lotDimensions;
        }

        public String getLotNumber() {
            return lotNumber;
        }

        public void setLotNumber(String lotNumber) {
            this.lotNumber = lotNumber;
        }

        public String getYearBuilt() {
            return yearBuilt;
        }

        public void setYearBuilt(String yearBuilt) {
            this.yearBuilt = yearBuilt;
        }

        public String getZoning() {
            return zoning;
        }

        public void setZoning(String zoning) {
            this.zoning = zoning;
        }

        public String getTaxValue() {
            return taxValue;
        }

        public void setTaxValue(String taxValue) {
            this.taxValue = taxValue;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getDirections() {
            return directions;
        }

        public void setDirections(String directions) {
            this.directions = directions;
        }

        public String getElementry1() {
            return elementry1;
        }

        public void setElementry1(String elementry1) {
            this.elementry1 = elementry1;
        }

        public String getElementry2() {
            return elementry2;
        }

        public void setElementry2(String elementry2) {
            this.elementry2 = elementry2;
        }

        public String getMiddle1() {
            return middle1;
        }

        public void setMiddle1(String middle1) {
            this.middle1 = middle1;
        }

        public String getMiddle2() {
            return middle2;
        }

        public void setMiddle2(String middle2) {
            this.middle2 = middle2;
        }

        public String getHigh1() {
            return high1;
        }

        public void setHigh1(String high1) {
            this.high1 = high1;
        }

        public String getHigh2() {
            return high2;
        }

        public void setHigh2(String high2) {
            this.high2 = high2;
        }

        public String getFlooring() {
            return flooring;
        }

        public void setFlooring(String flooring) {
            this.flooring = flooring;
        }

        public String getFoundation() {
            return foundation;
        }

        public void setFoundation(String foundation) {
            this.foundation = foundation;
        }

        public String getFuelHeat() {
            return fuelHeat;
        }

        public void setFuelHeat(String fuelHeat) {
            this.fuelHeat = fuelHeat;
        }

        public String getHeating() {
            return heating;
        }

        public void setHeating(String heating) {
            this.heating = heating;
        }

        public String getInteriorFeatures() {
            return interiorFeatures;
        }

        public void setInteriorFeatures(String interiorFeatures) {
            this.interiorFeatures = interiorFeatures;
        }

        public String getOtherRoom() {
            return otherRoom;
        }

        public void setOtherRoom(String otherRoom) {
            this.otherRoom = otherRoom;
        }

        public String getLotDescription() {
            return lotDescription;
        }

        public void setLotDescription(String lotDescription) {
            this.lotDescription = lotDescription;
        }

        public String getParking() {
            return parking;
        }

        public void setParking(String parking) {
            this.parking = parking;
        }

        public String getRoof() {
            return roof;
        }

        public void setRoof(String roof) {
            this.roof = roof;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getWasherDryer() {
            return washerDryer;
        }

        public void setWasherDryer(String washerDryer) {
            this.washerDryer = washerDryer;
        }

        public String getWaterHeater() {
            return waterHeater;
        }

        public void setWaterHeater(String waterHeater) {
            this.waterHeater = waterHeater;
        }

        public String getWaterSewer() {
            return waterSewer;
        }

        public void setWaterSewer(String waterSewer) {
            this.waterSewer = waterSewer;
        }

        public String getSaleRent() {
            return saleRent;
        }

        public void setSaleRent(String saleRent) {
            this.saleRent = saleRent;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getLegalDescrition() {
            return legalDescrition;
        }

        public void setLegalDescrition(String legalDescrition) {
            this.legalDescrition = legalDescrition;
        }

        public String getInCity() {
            return inCity;
        }

        public void setInCity(String inCity) {
            this.inCity = inCity;
        }

        public String getRestrictiveCovenants() {
            return restrictiveCovenants;
        }

        public void setRestrictiveCovenants(String restrictiveCovenants) {
            this.restrictiveCovenants = restrictiveCovenants;
        }

        public String getHoaDue() {
            return hoaDue;
        }

        public void setHoaDue(String hoaDue) {
            this.hoaDue = hoaDue;
        }

        public String getAc() {
            return ac;
        }

        public void setAc(String ac) {
            this.ac = ac;
        }

        public String getAcres() {
            return acres;
        }

        public void setAcres(String acres) {
            this.acres = acres;
        }

        public String getBasements() {
            return basements;
        }

        public void setBasements(String basements) {
            this.basements = basements;
        }

        public String getConstructionType() {
            return constructionType;
        }

        public void setConstructionType(String constructionType) {
            this.constructionType = constructionType;
        }

        public String getDesign() {
            return design;
        }

        public void setDesign(String design) {
            this.design = design;
        }

        public String getDining() {
            return dining;
        }

        public void setDining(String dining) {
            this.dining = dining;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getExteriorFinish() {
            return exteriorFinish;
        }

        public void setExteriorFinish(String exteriorFinish) {
            this.exteriorFinish = exteriorFinish;
        }

        public String getFireplaceDescription() {
            return fireplaceDescription;
        }

        public void setFireplaceDescription(String fireplaceDescription) {
            this.fireplaceDescription = fireplaceDescription;
        }

        public String getTotalLeavingArea() {
            return totalLeavingArea;
        }

        public void setTotalLeavingArea(String totalLeavingArea) {
            this.totalLeavingArea = totalLeavingArea;
        }

        public String getAboveGrade() {
            return aboveGrade;
        }

        public void setAboveGrade(String aboveGrade) {
            this.aboveGrade = aboveGrade;
        }

        public String getTotalOtherArea() {
            return totalOtherArea;
        }

        public void setTotalOtherArea(String totalOtherArea) {
            this.totalOtherArea = totalOtherArea;
        }

        public String getOtherAboveGrade() {
            return otherAboveGrade;
        }

        public void setOtherAboveGrade(String otherAboveGrade) {
            this.otherAboveGrade = otherAboveGrade;
        }

        public String getDeck() {
            return deck;
        }

        public void setDeck(String deck) {
            this.deck = deck;
        }

        public String getKitchen() {
            return kitchen;
        }

        public void setKitchen(String kitchen) {
            this.kitchen = kitchen;
        }

        public String getLivingRoom() {
            return livingRoom;
        }

        public void setLivingRoom(String livingRoom) {
            this.livingRoom = livingRoom;
        }

        public String getPorch() {
            return porch;
        }

        public void setPorch(String porch) {
            this.porch = porch;
        }

        public String getOneBedroom() {
            return oneBedroom;
        }

        public void setOneBedroom(String oneBedroom) {
            this.oneBedroom = oneBedroom;
        }

        public String getMasterBedroom() {
            return masterBedroom;
        }

        public void setMasterBedroom(String masterBedroom) {
            this.masterBedroom = masterBedroom;
        }

        public String getTwoBedroom() {
            return twoBedroom;
        }

        public void setTwoBedroom(String twoBedroom) {
            this.twoBedroom = twoBedroom;
        }

        public String getThreeBedroom() {
            return threeBedroom;
        }

        public void setThreeBedroom(String threeBedroom) {
            this.threeBedroom = threeBedroom;
        }

        public String getFourBedroom() {
            return fourBedroom;
        }

        public void setFourBedroom(String fourBedroom) {
            this.fourBedroom = fourBedroom;
        }

        public String  getPropCeased() {
            return propCeased;
        }

        public void setPropCeased(String propCeased) {
            this.propCeased = propCeased;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the returned list changes
         * what this object holds.
         */
        public List<String> getOtherImageUrl() {
            return otherImageUrl;
        }

        /**
         * Stores the caller's list reference as given; later changes the caller makes to that list
         * show through getOtherImageUrl.
         */
        public void setOtherImageUrl(List<String> otherImageUrl) {
            this.otherImageUrl = otherImageUrl;
        }

        /**
         * Filled from the "description" key like the other annotated fields; it sits after the
         * accessors, and Java and Gson both allow a field to be declared anywhere in the class.
         */
        @SerializedName("description")
        private String description;
    }
}
