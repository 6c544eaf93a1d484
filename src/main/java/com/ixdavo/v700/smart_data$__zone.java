package com.ixdavo.v700;

public class smart_data$__zone {
    final smart_data data;
    public smart_data$__zone$__light light;
    public smart_data$__zone$__curtain curtain;
    public smart_data$__zone$__Air air;
    public smart_data$__zone$__fHeater fHeater;
    
    public smart_data$__zone(smart_data data) {
        this.data = data;
        this.light = new smart_data$__zone$__light(this);
        this.curtain = new smart_data$__zone$__curtain(this);
        this.air = new smart_data$__zone$__Air(this);
        this.fHeater = new smart_data$__zone$__fHeater(this);
    }
}
