package com.ixdavo.v700;

public class smart_data$__zone$__light {
    final smart_data$__zone zone;
    public int[] onoff;
    
    public smart_data$__zone$__light(smart_data$__zone zone) {
        this.zone = zone;
        this.onoff = new int[8];
    }
}
