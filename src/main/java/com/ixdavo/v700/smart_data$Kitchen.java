package com.ixdavo.v700;

public class smart_data$Kitchen {
    final smart_data data;
    public int temperature;
    public int humidity;
    public int[] devices;
    
    public smart_data$Kitchen(smart_data data) {
        this.data = data;
        this.temperature = 0;
        this.humidity = 0;
        this.devices = new int[9];
    }
}
