package com.ixdavo.v700;

public class smart_conf$__zone {
    final smart_conf conf;
    public int type;
    public smart_conf$__zone$__light light;
    public smart_conf$__zone$__curtain curtain;
    public smart_conf$__zone$Air air;
    
    public smart_conf$__zone(smart_conf conf) {
        this.conf = conf;
        this.light = new smart_conf$__zone$__light(this);
        this.curtain = new smart_conf$__zone$__curtain(this);
        this.air = new smart_conf$__zone$Air(this);
    }
}
