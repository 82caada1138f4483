/*
 * Builds the set-weather command payload on top of BaseCommand. Each constructor fills content and
 * passes its length as two bytes through setContentLen, then hands over the content through
 * setContent. There are three layouts: three bytes (weather code, current temperature, unit),
 * those plus high and low temperatures and an optional UTF-8 city name, or raw bytes from the
 * caller.
 */
package com.selnorex.bluetooth.protocol.command.function;

import android.text.TextUtils;

import com.selnorex.bluetooth.protocol.command.base.BaseCommand;
import com.selnorex.bluetooth.protocol.command.base.CommandConstant;
import com.selnorex.bluetooth.utils.BaseUtil;

public class DeviceSetWeather extends BaseCommand {

    public static final byte Centigrade = 0;
    public static final byte Fahrenheit = 1;

    public static final byte Sunny = 0;
    public static final byte Cloudy = 1;
    public static final byte Thunderstorm = 2;
    public static final byte Snow = 3;
    public static final byte Rain = 4;
    public static final byte Overcast = 5;

    public DeviceSetWeather(CommandResultCallback commandResultCallback, byte weatherCode, byte tempCurrent,
                      byte tempUnit) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER,
                CommandConstant.ACTION_SET);

        byte[] content;

        // Byte order is fixed: weather code, current temperature, then unit.
        content = new byte[3];
        content[0] = weatherCode;
        content[1] =tempCurrent;
        content[2] =tempUnit;

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }


    public DeviceSetWeather(CommandResultCallback commandResultCallback, byte weatherCode, byte tempCurrent,
                            byte tempUnit, byte tempHigh, byte tempLow, String cityName) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER,
                CommandConstant.ACTION_SET);

        byte[] content;
        byte[] cityNameBytes;

        cityNameBytes = getCityNameBytes(cityName);

        // A missing city name leaves only the five fixed bytes. Example: "Oslo" encodes to 4
        // bytes, so content is 9 bytes with the name at indexes 5–8.
        if (cityNameBytes == null) {
            content = new byte[5];
        } else {
            content = new byte[5 + cityNameBytes.length];
        }

        content[0] = weatherCode;
        content[1] =tempCurrent;
        content[2] =tempUnit;
        content[3] = tempHigh;
        content[4] =tempLow;

        if (cityNameBytes != null) {
            System.arraycopy(cityNameBytes, 0, content, 5, cityNameBytes.length);
        }

        super.setContentLen(BaseUtil.intToByteArray(content.length, 2));
        super.setContent(content);
    }

    private byte[] getCityNameBytes(String cityName) {
        byte [] cityNameBytes = null;
        try {

            // A null or empty name, or an encoding exception, yields null, so the city name is
            // simply left out of the payload.
            if (TextUtils.isEmpty(cityName)) {
                return null;
            }

            cityNameBytes = cityName.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityNameBytes;
    }



    public DeviceSetWeather(CommandResultCallback commandResultCallback, byte[] weatherName) {
        super(commandResultCallback, CommandConstant.COMMANDCODE_SET_WEATHER,
                CommandConstant.ACTION_SET);

        // The bytes are sent unchanged, and weatherName must be non-null because its length is
        // read here.
        super.setContentLen(BaseUtil.intToByteArray(weatherName.length, 2));
        super.setContent(weatherName);
    }

    @Override
    public int parse80BytesArray(int type, byte[] buffer) {
        return 0;
    }
}
