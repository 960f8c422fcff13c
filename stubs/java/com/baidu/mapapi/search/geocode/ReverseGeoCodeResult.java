// Stands in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point and the
// places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, String city, List<PoiInfo> poiList) {
        this.address = address;
        this.addressDetail = new AddressComponent(city);
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public static class AddressComponent {
        public final String city;

        AddressComponent(String city) {
            this.city = city;
        }
    }
}
