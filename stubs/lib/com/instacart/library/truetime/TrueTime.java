// Stand-in for the TrueTime library, which no registry here serves: initialize() asks an NTP
// server once through commons-net; now() gives the device clock corrected by the offset measured
// then, or the device clock itself before that.
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class TrueTime {
    private static final String NTP_HOST = "a.st1.ntp.br";
    private static volatile Long offset;

    public static TrueTime build() {
        return new TrueTime();
    }

    public void initialize() throws IOException {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(5000);
        try {
            TimeInfo info = client.getTime(InetAddress.getByName(NTP_HOST));
            info.computeDetails();
            if (info.getOffset() == null) throw new IOException("NTP answer without an offset");
            offset = info.getOffset();
        } finally {
            client.close();
        }
    }

    public static boolean isInitialized() {
        return offset != null;
    }

    public static Date now() {
        Long measured = offset;
        return new Date(System.currentTimeMillis() + (measured == null ? 0 : measured));
    }
}
