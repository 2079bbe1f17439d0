package com.tuya.smart.api.loginapi;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.service.MicroService;

import java.util.List;

/**
 * The service that holds the countries the sign-in screens offer, each with its dialling code.
 */
public abstract class LoginCountryService extends MicroService {

    public abstract List<CountryBean> getCountryBeans();
}
