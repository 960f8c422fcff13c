// Stands in for the Baidu map SDK's MapStatusUpdate: a change to a map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    /** Gives the status after this change; a new centre keeps the zoom of the current status. */
    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status.target != null || current == null ? status : new MapStatus(current.target, status.zoom);
        }
        return new MapStatus(target, current != null ? current.zoom : 12f);
    }
}
