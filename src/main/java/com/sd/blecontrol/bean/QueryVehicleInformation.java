/*
 * Declares an empty bean class with no fields or methods.
 */
package com.sd.blecontrol.bean;

public class QueryVehicleInformation {
}
