/*
 * Defines four priority levels as the constants 0 to 3, and a getter through which implementers
 * report their own level.
 */
package com.tuya.smart.utils;

public interface Priority {

    int PRIORITY_REALTIME = 0;
    int PRIORITY_HIGH = 1;
    int PRIORITY_NORM = 2;
    int PRIORITY_IDLE = 3;

    int getPriority();

}
