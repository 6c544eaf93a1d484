package com.ixdavo.v700;

public class smart_data {
    public int scene;
    public smart_data$Kitchen kitchen;
    public smart_data$__zone[] zone;
    
    public smart_data() {
        scene = -1;
        kitchen = null;
        zone = new smart_data$__zone[20];
        for (int i = 0; i < 20; i += 1) {
            zone[i] = new smart_data$__zone(this);
        }
        kitchen = new smart_data$Kitchen(this);
    }
}
