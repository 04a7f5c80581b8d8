/*
 * Callbacks for a vehicle information query: result on success, code and message on failure.
 */
package com.sd.blecontrol.interfaces;

import com.sd.blecontrol.bean.QueryVehicleInformation;

public interface OnQueryVehicleInfoListener {
    public void onQueryVehicleInfoSuccess(QueryVehicleInformation vehicleInfo);
    public void onQueryVehicleInfoFail(int code, String msg);
}
