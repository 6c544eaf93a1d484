/*
 * Holds one alarm zone's settings as plain integers, beside static label tables that all instances
 * share. Building any instance rewrites most table entries with localized strings from the given
 * Context, so every instance shows the labels of the last Context used.
 */
package com.ixdavo.v700;

import android.content.Context;

import com.ixdavo.smart.R;

public class alarm_zone {
	public int type;	//区域类型
	public int delay;	//延时
	public int sensor;	//传感器类型
	/**
	 * Four flags, one for each entry of sceneString.
	 */
	public int[] scene = new int[4];	//四种场景是否打开该区域
	public int defence;
	
	public static String[] typeString = {"延时", "紧急", "24小时"};
	public static String[] delayString = {"0", "5", "15", "20", "25", "40", "60"};
	public static String[] sensorString = {"烟感", "煤气", "红外", "门磁", "窗磁", "紧急按钮", "水浸", "紧急绳索","床头按钮"};
	public static String[] sceneString = {"撤  防", "外  出", "在  家", "就  寝"};
	
	/**
	 * Replaces the first eight of the nine sensorString entries, so index 8 keeps its built-in
	 * text. The delayString entries are never replaced.
	 */
	public alarm_zone(Context c) {
		typeString[0] = c.getString(R.string.zone_type_0);
		typeString[1] = c.getString(R.string.zone_type_1);
		typeString[2] = c.getString(R.string.zone_type_2);
		sensorString[0] = c.getString(R.string.zone_sensor_0);
		sensorString[1] = c.getString(R.string.zone_sensor_1);
		sensorString[2] = c.getString(R.string.zone_sensor_2);
		sensorString[3] = c.getString(R.string.zone_sensor_3);
		sensorString[4] = c.getString(R.string.zone_sensor_4);
		sensorString[5] = c.getString(R.string.zone_sensor_5);
		sensorString[6] = c.getString(R.string.zone_sensor_6);
		sensorString[7] = c.getString(R.string.zone_sensor_7);
		sceneString[0] = c.getString(R.string.security_withdraw);
		sceneString[1] = c.getString(R.string.security_out);
		sceneString[2] = c.getString(R.string.security_at_home);
		sceneString[3] = c.getString(R.string.security_sleep);
	}
}
