package com.ixdavo.v700;

public class smart_conf$__zone$__curtain {
    final smart_conf$__zone zone;
    public int max;
    
    public smart_conf$__zone$__curtain(smart_conf$__zone zone) {
        this.zone = zone;
        this.max = 1;
    }
}
