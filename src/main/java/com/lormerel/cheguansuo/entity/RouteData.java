/*
 * Top-level holder of five trip Strings behind getters and setters: total fuel used, fuelHKM,
 * distance, max speed and emergency brake count. It is a separate type from Route's inner
 * RouteData, so moving values between the two means copying them field by field.
 */
package com.lormerel.cheguansuo.entity;

public class RouteData {
    private String totalfuelUsed;
    private String fuelHKM;
    private String distance;
    private String maxspeed;
    private String emergencyBrakeTimes;

    /**
     * The order is totalfuelUsed, fuelHKM, distance, whereas in Route.RouteData distance comes
     * second. All are Strings, so a swap compiles silently.
     */
    public RouteData(String totalfuelUsed, String fuelHKM, String distance, String maxspeed,
                     String emergencyBrakeTimes) {
        this.totalfuelUsed = totalfuelUsed;
        this.fuelHKM = fuelHKM;
        this.distance = distance;
        this.maxspeed = maxspeed;
        this.emergencyBrakeTimes = emergencyBrakeTimes;
    }

    public String getTotalfuelUsed() {
        return totalfuelUsed;
    }

    public void setTotalfuelUsed(String totalfuelUsed) {
        this.totalfuelUsed = totalfuelUsed;
    }

    public String getFuelHKM() {
        return fuelHKM;
    }

    public void setFuelHKM(String fuelHKM) {
        this.fuelHKM = fuelHKM;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMaxspeed() {
        return maxspeed;
    }

    public void setMaxspeed(String maxspeed) {
        this.maxspeed = maxspeed;
    }

    public String getEmergencyBrakeTimes() {
        return emergencyBrakeTimes;
    }

    public void setEmergencyBrakeTimes(String emergencyBrakeTimes) {
        this.emergencyBrakeTimes = emergencyBrakeTimes;
    }

}
