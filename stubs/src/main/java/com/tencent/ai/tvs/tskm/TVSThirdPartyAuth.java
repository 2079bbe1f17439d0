/*
 * Stand-in for Tencent TVS (DingDang)'s third-party authorization: the path of a provider's preset
 * authorization page.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import java.util.Locale;

public class TVSThirdPartyAuth {

    public static String getPresetUrlPathByCp(ThirdPartyCp cp) {
        return "v2/thirdpartyauth/" + cp.name().toLowerCase(Locale.ROOT);
    }
}
