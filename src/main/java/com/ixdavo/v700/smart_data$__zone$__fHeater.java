package com.ixdavo.v700;

public class smart_data$__zone$__fHeater {
    final smart_data$__zone zone;
    public int onoff;
    
    public smart_data$__zone$__fHeater(smart_data$__zone zone) {
        this.zone = zone;
        this.onoff = -1;
    }
}
