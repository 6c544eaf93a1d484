package com.ixdavo.v700;

public class smart_conf$__zone$__light {
    final smart_conf$__zone zone;
    public int max;
    public int[] type;
    
    public smart_conf$__zone$__light(smart_conf$__zone zone) {
        this.zone = zone;
        this.max = 8;
        this.type = new int[8];
    }
}
