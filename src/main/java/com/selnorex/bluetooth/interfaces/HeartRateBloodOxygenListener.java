/*
 * Callbacks that deliver heart-rate and blood-oxygen readings as plain int values.
 */
package com.selnorex.bluetooth.interfaces;

public interface HeartRateBloodOxygenListener {

    void onHeartRateAvailable(int heartRateValue);
    void onBloodOxygenAvailable(int bloodOxygenValue);

}
