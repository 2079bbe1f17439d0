/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the base of its
 * beans.
 */
package com.qualerix.mobile.lib.entity;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
