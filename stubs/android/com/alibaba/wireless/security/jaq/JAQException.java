// Stand-in for the Alibaba security SDK's JAQException (com.alibaba.wireless.security.jaq), written from the app's callers.
package com.alibaba.wireless.security.jaq;

public class JAQException extends Exception {
}
