/*
 * Part of the stand-in for the maker's cloud: the sweeper calls (SweeperBusiness). The cloud's
 * devices are speakers, so a device of the account is answered, as TuyaSweeper does, that it is no
 * sweeper.
 */
package com.tuya.smart.cloud;

final class SweeperApis {

    private SweeperApis() {
    }

    static void register(Cloud cloud) {
        CloudApi noSweeper = (account, post) -> {
            Object devId = post.get("devId");
            cloud.deviceOf(Cloud.require(account), devId == null ? null : String.valueOf(devId));
            throw new CloudException("DEVICE_NOT_SWEEPER", "The device is no sweeper");
        };
        for (String api : new String[]{"sweeper.storage.config", "sweeper.history.list", "sweeper.history.delete", "sweeper.history.clear"}) {
            cloud.api(api, noSweeper);
        }
    }
}
