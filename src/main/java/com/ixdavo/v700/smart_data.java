package com.ixdavo.v700;

/**
 * Holds live device state for 20 zones plus a single kitchen record, all filled by
 * smart.update_data. The array sizes here bound how many values that method stores.
 */
public class smart_data {
    public int scene;
    public Kitchen kitchen;
    public __zone[] zone;
    
    public smart_data() {
        // A scene of -1 marks that no state report has arrived yet.
        scene = -1;
        kitchen = null;
        zone = new __zone[20];
        for (int i = 0; i < 20; i += 1) {
            zone[i] = new __zone();
        }
        kitchen = new Kitchen();
    }

    public class __zone {
        public __light light;
        public __curtain curtain;
        public __Air air;
        public __fHeater fHeater;

        public __zone() {
            this.light = new __light();
            this.curtain = new __curtain();
            this.air = new __Air();
            this.fHeater = new __fHeater();
        }

        public class __light {
            public int[] onoff;

            public __light() {
                this.onoff = new int[8];
            }
        }

        public class __curtain {
            public int[] onoff;
            public int[] index;

            public __curtain() {
                // Two slots per zone, so smart.curtainControl accepts curtain indices 0 and 1
                // only, and index[0] holds the last commanded curtain.
                this.onoff = new int[2];
                this.index = new int[2];
            }
        }

        public class __Air {
            public int onoff;
            public int index;
            public int mode;

            public __Air() {
                // The air fields stay at -1 until smart.update_data writes them, and after that it
                // writes 0 for any missing key.
                this.onoff = -1;
                this.index = -1;
                this.mode = -1;
            }
        }

        public class __fHeater {
            public int onoff;

            public __fHeater() {
                this.onoff = -1;
            }
        }
    }

    public class Kitchen {
        public int temperature;
        public int humidity;
        public int[] devices;

        public Kitchen() {
            this.temperature = 0;
            this.humidity = 0;
            // Nine device slots, and smart.update_data writes all nine on every call.
            this.devices = new int[9];
        }
    }
}
