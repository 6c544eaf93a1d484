package com.ixdavo.v700;

public class smart_data$__zone$__Air {
    final smart_data$__zone zone;
    public int onoff;
    public int index;
    public int mode;
    
    public smart_data$__zone$__Air(smart_data$__zone zone) {
        this.zone = zone;
        this.onoff = -1;
        this.index = -1;
        this.mode = -1;
    }
}
