package com.tuya.android.mist.flex.template;

import java.util.HashMap;

/**
 * The state a template is bound to: names to values (strings, numbers, booleans, lists, maps).
 */
public class TemplateObject extends HashMap<String, Object> {
}
