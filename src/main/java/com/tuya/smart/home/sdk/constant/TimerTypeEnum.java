/*
 * Names the four kinds of timer target; the constructor switches on each code to set the lowercase
 * string in timeType, so MESH_GROUP(4) yields "mesh_group".
 */
package com.tuya.smart.home.sdk.constant;

public enum TimerTypeEnum {
    DEVICE(1),MESH(2),DEVICE_GROUP(3),MESH_GROUP(4);
    public String timeType;
    TimerTypeEnum(int i){
        switch (i){
            case 1:
                timeType="device";
                break;
            case 2:
                timeType="mesh";
                break;
            case 3:
                timeType="device_group";
                break;
            case 4:
                timeType="mesh_group";
                break;
        }
    }
}
