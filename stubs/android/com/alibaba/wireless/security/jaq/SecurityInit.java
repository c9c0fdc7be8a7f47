// Stand-in for the Alibaba security SDK's SecurityInit (com.alibaba.wireless.security.jaq), written from the app's callers.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

/**
 * Nothing to set up here; Initialize reports 0.
 */
public class SecurityInit {
    public static int Initialize(Context context) throws JAQException {
        return 0;
    }
}
