package com.ixdavo.v700;

public class smart_data$__zone$__curtain {
    final smart_data$__zone zone;
    public int[] onoff;
    public int[] index;
    
    public smart_data$__zone$__curtain(smart_data$__zone zone) {
        this.zone = zone;
        this.onoff = new int[2];
        this.index = new int[2];
    }
}
