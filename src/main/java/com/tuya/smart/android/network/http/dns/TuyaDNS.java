/*
 * Resolves hostnames for OkHttp. For one known host, a fixed pair of addresses is chosen by the
 * region that DNSRegion reports, and one of the two is picked at random. Every other host, or that
 * host in an unlisted region, goes to the system resolver. On that path, the host, the returned
 * addresses and the elapsed time are logged and sent to each registered DNS stat listener.
 * getInstance gives callers one shared lazily created resolver.
 */
package com.tuya.smart.android.network.http.dns;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.api.DnsStatBean;
import com.tuya.smart.android.network.api.IApiEvent;
import com.tuya.smart.android.network.stat.ApiEvent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import okhttp3.Dns;

public class TuyaDNS implements Dns {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile TuyaDNS instance;
    /**
     * This static field is overwritten on every lookup and shared by all threads that call lookup.
     */
    private static String region = "";

    public static TuyaDNS getInstance() {
        if (instance == null) {
            synchronized (TuyaDNS.class) {
                if (instance == null) {
                    instance = new TuyaDNS();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long startTime = System.currentTimeMillis();
        List<String> inetAddressList = new ArrayList<>();
        region = DNSRegion.getInstance().getRegion();
        L.i("TuyaDNS", "region: " + region);
        // Fixed per-region addresses for the DNS host; anything else goes to the system resolver.
        switch (hostname) {
            // Regions other than IN, US and EU add no address, so the lookup falls through to the
            // system resolver below.
            case "h1.resolver.example":
                if ("IN".equals(region)) {
                    inetAddressList.add("203.0.113.1");
                    inetAddressList.add("203.0.113.2");
                } else if ("US".equals(region)) {
                    inetAddressList.add("203.0.113.3");
                    inetAddressList.add("203.0.113.4");
                } else if ("EU".equals(region)) {
                    inetAddressList.add("203.0.113.5");
                    inetAddressList.add("203.0.113.6");
                }
        }

        if (inetAddressList.size() == 0) {
            L.i("TuyaDNS", "use host name: " + hostname);
            List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(hostname);
            List<String> ips = new ArrayList<>();
            // Dns.SYSTEM throws UnknownHostException when resolution fails, so stat listeners hear
            // only about successful lookups.
            if (inetAddresses != null && inetAddresses.size() > 0) {
                for (InetAddress inetAddress : inetAddresses) {
                    // InetAddress.toString yields the "hostname/address" form, so each stat entry
                    // includes both parts.
                    ips.add(inetAddress.toString());
                }
            }
            long cost = System.currentTimeMillis() - startTime;
            DnsStatBean dnsStatBean = new DnsStatBean();
            dnsStatBean.setHost(hostname);
            dnsStatBean.setIps(ips);
            dnsStatBean.setUseTime(cost);
            L.i("TuyaDNS", dnsStatBean.toString());
            List<IApiEvent> list = ApiEvent.getDnsStatEvents();
            if (list != null && list.size() > 0) {
                for (IApiEvent iApiEvent : list) {
                    iApiEvent.onSuccess(dnsStatBean);
                }
            }
            return inetAddresses;
        } else {
            int size = inetAddressList.size();
            // nextInt(size) returns a value from 0 to size-1; with the two listed addresses, the
            // index is 0 or 1.
            int index = new Random().nextInt(size);
            L.i("TuyaDNS", "use ip random: " + index + " size: " + size + "  " + inetAddressList.get(index));
            // getAllByName on a literal IP address builds the address without a DNS query and
            // returns that one address. OkHttp therefore gets no second address to try, and this
            // path reports no stat event.
            return Arrays.asList(InetAddress.getAllByName(inetAddressList.get(index)));
        }
    }
}
