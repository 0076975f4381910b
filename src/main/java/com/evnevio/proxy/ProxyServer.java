/*
 * Holds one proxy list row, filled through setters by the parsing code and read by the list
 * adapter. Only address, country code, country name and url are stored, and the adapter tells ad
 * placeholder rows apart by their country name.
 */
package com.evnevio.proxy;

public class ProxyServer {
    String address;
    String imageUrl;
    String countryCode;
    String countryName;
    /**
     * Launch link for the row; the activity opens it on click when it is non-empty.
     */
    String url;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    // the following setters do not keep their values
    public void setImageUrl(String imageUrl) {
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setViewType(int viewType) {
    }

    public void setId(long id) {
    }



    public void setPort(int port) {
    }

    public void setFlagCode(String flagCode) {
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSecret(String secret) {
    }
}
