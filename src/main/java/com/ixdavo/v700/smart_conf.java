/*
 * Holds the configuration of 20 zones, each with a type, a light count with per-light types, a
 * curtain count and an air entry. It also holds shared name tables for lights and zones.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.ixdavo.smart.R;

public class smart_conf {
    public int index;
    /**
     * Both name tables are static, so every instance shares them.
     */
    public static String[] lightName = {"普通", "壁灯", "顶灯", "台灯", "落地灯", "吊灯", "水晶灯", "聚光灯"};
    public static String[] zoneName = {"客厅", "餐厅", "主卧", "次卧", "书房", "厨房", "走廊"};
    public __zone[] zone;
    
    public smart_conf(Context context) {
        zone = new __zone[20];
        for (int i = 0; i < 20; i += 1) {
            zone[i] = new __zone();
        }
        // Each construction overwrites the first seven zone names with string resources from the
        // given Context.
        zoneName[0] = context.getString(R.string.room0);
        zoneName[1] = context.getString(R.string.room1);
        zoneName[2] = context.getString(R.string.room2);
        zoneName[3] = context.getString(R.string.room3);
        zoneName[4] = context.getString(R.string.room4);
        zoneName[5] = context.getString(R.string.room5);
        zoneName[6] = context.getString(R.string.room6);
    }

    /**
     * The inner classes are non-static, so each one can only be created through an enclosing
     * instance.
     */
    public class __zone {
        public int type;
        public __light light;
        public __curtain curtain;
        public Air air;

        public __zone() {
            this.light = new __light();
            this.curtain = new __curtain();
            this.air = new Air();
        }

        public class __light {
            public int max;
            public int[] type;

            public __light() {
                // Each zone defaults to eight lights with eight type slots, the cap that
                // smart.update_conf uses when reading types.
                this.max = 8;
                this.type = new int[8];
            }
        }

        public class __curtain {
            public int max;

            public __curtain() {
                this.max = 1;
            }
        }

        public class Air {
            public int max;

            public Air() {
                this.max = 1;
            }
        }
    }
}
