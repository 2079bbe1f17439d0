package com.tuya.smart.login.base.model;

/**
 * Posted on the SDK event bus when the sign-in flow hands over to registration.
 */
public class LoginCloseModel {
}
